/*
 * Fetches the help list for a view. getHelpList builds an Api client, subscribes to its help-list
 * call through the base presenter's addSubscription, and routes the outcome to the attached view.
 * The constructor attaches that view before any request can run. A response with status 100 is
 * cast to HelpListModel and delivered as success; any other status, and request failures, go to
 * onGetResultFailure.
 */
package com.solderio.tk.module.help.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.module.help.model.HelpListModel;

public class HelpCenterPresenter extends BasePresenter<HelpCenterPresenter.IHelpCenterView> {

    public interface IHelpCenterView {
        void onGetResultSuccess(HelpListModel helpListModel);
        void onGetResultFailure(BaseModel baseModel);
    }

    public HelpCenterPresenter(IHelpCenterView iHelpCenterView) {
        attachView(iHelpCenterView);
    }

    public void getHelpList() {
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        addSubscription(api.getHelpList(), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.getStatus() == 100) {
                    mvpView.onGetResultSuccess((HelpListModel) baseModel);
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
