/*
 * Loads one help entry by id and hands it to the attached view. getHelpDetail passes helpId
 * straight to the Api call and subscribes through addSubscription; the constructor attaches the
 * view first, since every callback writes to mvpView. Status 100 means success and the response is
 * cast to HelpDetailModel. Any other status, and request failures, reach onGetResultFailure, so
 * the view gets the server's model either way.
 */
package com.solderio.tk.module.help.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.module.help.model.HelpDetailModel;

public class HelpDetailPresenter extends BasePresenter<HelpDetailPresenter.IHelpDetailView> {

    public interface IHelpDetailView {
        void onGetResultSuccess(HelpDetailModel helpDetailModel);
        void onGetResultFailure(BaseModel baseModel);
    }

    public HelpDetailPresenter(IHelpDetailView iHelpDetailView) {
        attachView(iHelpDetailView);
    }

    public void getHelpDetail(String helpId) {
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        addSubscription(api.getHelpDetail(helpId), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.getStatus() == 100) {
                    mvpView.onGetResultSuccess((HelpDetailModel) baseModel);
                } else {
                    mvpView.onGetResultFailure(baseModel);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetResultFailure(model);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
