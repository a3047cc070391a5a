/*
 * Sends wallet and join-proxy requests through one Api instance and reports each result to the
 * attached view. Each request first puts the view into a loading state, then goes to the success
 * callback only when the response status is 100, casting the response to the model that callback
 * expects. Any other status, and any transport failure, goes to the matching failure callback with
 * the raw model. onFinish then calls hideLoading.
 */
package com.solderio.tk.module.mine.presenter;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.wallet.model.WalletModel;

/**
 * desc   : 我的
 */
public class MinePresenter extends BasePresenter<MinePresenter.IMineView> {
    /**
     * Built from RetrofitHelper's Retrofit for a fixed base URL, and each request below goes
     * through it.
     */
    private Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);

    public interface IMineView extends BaseView {
        void onGetWalletSuccess(WalletModel walletModel);

        void onGetWalletFailure(BaseModel baseModel);

        void onJoinProxySuccess(UserModel userModel);

        void onJoinProxyFailure(BaseModel baseModel);

        void loading();
    }

    public MinePresenter(IMineView view) {
        // The request methods call mvpView right away, so the view is attached here, before any
        // request can run.
        attachView(view);
    }

    public void getMyWallet(String token) {
        mvpView.showLoading();
        // addSubscription pairs the token-based call with this callback.
        addSubscription(api.getMyWallet(token), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // status 100 marks a successful response
                if (model.getStatus() == 100) {
                    // The cast assumes a status-100 body is a WalletModel. For example, status 100
                    // leads to onGetWalletSuccess, while status 200 leads to onGetWalletFailure
                    // with the same model.
                    mvpView.onGetWalletSuccess((WalletModel) model);
                } else {
                    mvpView.onGetWalletFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetWalletFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void joinProxy(String token, String invitationCode) {
        // Starts loading through the view's own loading() hook rather than showLoading, but
        // onFinish still ends it with hideLoading.
        mvpView.loading();
        addSubscription(api.joinProxy(token, invitationCode), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    // Follows the same status-100 rule as the wallet request, here casting to
                    // UserModel.
                    mvpView.onJoinProxySuccess((UserModel) model);
                } else {
                    mvpView.onJoinProxyFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onJoinProxyFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
