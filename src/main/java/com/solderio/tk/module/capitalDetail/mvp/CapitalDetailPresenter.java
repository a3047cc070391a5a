/*
 * Loads the capital list for a token and the given current value, showing the view's loading
 * indicator for the life of the request. Status 100 delivers a CapitalListModel. Other statuses
 * and errors go to getCapitalListFailure.
 */
package com.solderio.tk.module.capitalDetail.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.capitalDetail.model.CapitalListModel;

public class CapitalDetailPresenter extends BasePresenter<CapitalDetailPresenter.CapitalDetailView> {
    private Api api;

    public CapitalDetailPresenter(CapitalDetailView view) {
        this.api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit()
                .create(Api.class);
        attachView(view);
    }

    public void getCapitalList(String token, int current) {
        // Loading is shown before subscribing. BaseCallback calls onFinish after completion or an
        // error, so hideLoading below runs in both cases.
        mvpView.showLoading();
        addSubscription(api.getPresentedList(token, current), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (100 == model.getStatus()) {
                    // The cast assumes a status-100 response is a CapitalListModel.
                    mvpView.getCapitalListSuccess((CapitalListModel) model);
                } else {
                    mvpView.getCapitalListFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.getCapitalListFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }

    /**
     * Extends BaseView so the presenter can toggle loading.
     */
    public interface CapitalDetailView extends BaseView {

        void getCapitalListSuccess(CapitalListModel capitalListModel);

        void getCapitalListFailure(BaseModel model);

    }
}
