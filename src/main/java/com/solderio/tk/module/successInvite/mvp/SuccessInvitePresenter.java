/*
 * Requests one page of the invite list for a token through Api and hands the reply to the view
 * attached in the constructor. A reply with status 100 is cast to SuccessInviteListModel and
 * passed to onRequestSuccess. Any other status, and any transport failure, goes to
 * onRequestFailure.
 */
package com.solderio.tk.module.successInvite.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.module.successInvite.model.SuccessInviteListModel;

public class SuccessInvitePresenter extends BasePresenter<SuccessInvitePresenter.ISuccessInviteView> {

    /**
     * Each presenter builds its own Api from the RetrofitHelper instance for this fixed base URL.
     */
    private Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);

    public SuccessInvitePresenter(ISuccessInviteView iSuccessInviteView) {
        attachView(iSuccessInviteView);
    }

    public void getInviteList(String token, int current) {
        addSubscription(api.getInviteList(token, current), new BaseCallback<BaseModel>() {

            @Override
            public void onSuccess(BaseModel model) {
                // The cast needs the reply to actually be a SuccessInviteListModel; any other
                // BaseModel with status 100 throws ClassCastException.
                if (model.getStatus() == 100) {
                    mvpView.onRequestSuccess((SuccessInviteListModel) model);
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

    public interface ISuccessInviteView {

        /**
         * Receives the whole page model, including any empty list; the activity decides how to
         * show it.
         */
        void onRequestSuccess(SuccessInviteListModel inviteListModel);

        void onRequestFailure(BaseModel baseModel);
    }

}
