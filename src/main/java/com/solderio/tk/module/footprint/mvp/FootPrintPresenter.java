/*
 * Fetches the browsing footprint list one page at a time and deletes footprints for a token,
 * reporting results to the attached IFootPrintView. Each request goes through addSubscription with
 * a callback that treats status 100 as success, and any other status or a failed call as failure.
 * Only the delete shows and hides the loading indicator; the page fetch leaves onFinish empty.
 */
package com.solderio.tk.module.footprint.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.footprint.model.FootPrintModel;

public class FootPrintPresenter extends BasePresenter<FootPrintPresenter.IFootPrintView> {

    /**
     * One Api client is built when the presenter is created and reused by both requests.
     */
    private Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);

    public FootPrintPresenter(IFootPrintView view) {
        attachView(view);
    }


    public void getFootPrint(int current, String token) {
        addSubscription(api.getBrowseFootprints(current, token), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Status 100 is the success code. The cast assumes the body is then a
                // FootPrintModel; any other subtype would throw ClassCastException.
                if (model.getStatus() == 100) {
                    mvpView.onRequestSuccess((FootPrintModel) model);
                } else {
                    mvpView.onRequestFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onRequestFailure(model);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void deleteFootPrint(String token) {
        // Loading is shown before the request is sent, and the matching hide is in onFinish.
        mvpView.showLoading();
        addSubscription(api.deleteFootPrint(token), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    mvpView.onDeleteSuccess(model);
                } else {
                    mvpView.onDeleteFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onDeleteFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    public interface IFootPrintView extends BaseView {
        /**
         * 请求到数据
         *
         * @param model
         */
        void onRequestSuccess(FootPrintModel model);

        /**
         * 请求数据失败
         *
         * @param model
         */
        void onRequestFailure(BaseModel model);

        void onDeleteSuccess(BaseModel model);

        void onDeleteFailure(BaseModel model);
    }
}
