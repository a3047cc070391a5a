/*
 * Requests the wallet for a token and passes the result back to an attached view. The view's
 * loading indicator is shown before the request and hidden in onFinish. Each outcome is routed to
 * exactly one of the view's success or failure callbacks.
 */
package com.solderio.tk.module.wallet.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.wallet.model.WalletModel;

public class WalletPresenter extends BasePresenter<WalletPresenter.IWalletView> {

    public WalletPresenter(IWalletView view) {
        attachView(view);
    }

    /**
     * Builds a new Api instance on every call. showLoading runs before the subscription is added,
     * so the hideLoading in onFinish always has a matching call.
     */
    public void getMyWallet(String token){
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        mvpView.showLoading();
        addSubscription(api.getMyWallet(token), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only status 100 counts as success, and the model is then cast to WalletModel.
                // Any other status goes to the same failure callback as a failed request.
                if(model.getStatus() == 100) {
                    mvpView.onGetWalletSuccess((WalletModel)model);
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

    /**
     * The contract the fragment implements. Loading callbacks come from BaseView.
     */
    public interface IWalletView extends BaseView{
        void onGetWalletSuccess(WalletModel item);
        void onGetWalletFailure(BaseModel item);
    }
}
