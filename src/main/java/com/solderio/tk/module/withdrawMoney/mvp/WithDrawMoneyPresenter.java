/*
 * Runs the withdrawal request for an IWithDrawView. withDrawMoney builds the Api client, shows the
 * loading dialog and subscribes to applyPresented. It routes the result to the view's success or
 * failure callback and hides the dialog in onFinish.
 */
package com.solderio.tk.module.withdrawMoney.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.login.model.UserModel;

public class WithDrawMoneyPresenter extends BasePresenter<WithDrawMoneyPresenter.IWithDrawView> {

    /**
     * The view is attached here, so mvpView is set before withDrawMoney can use it.
     */
    public WithDrawMoneyPresenter(IWithDrawView iWithDrawView){
        attachView(iWithDrawView);
    }

    public void withDrawMoney(String token,String realName, String zfbCount ,String money){
        Api loginApi = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        mvpView.showLoading();
        addSubscription(loginApi.applyPresented(token,realName,zfbCount,money),new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Status 100 is the only success path. The model is cast to UserModel so the view
                // can store the refreshed user record.
                if(baseModel.getStatus()==100){
                    mvpView.onWithDrawSuccess((UserModel) baseModel);
                } else{
                    mvpView.onWithDrawFailure(baseModel);
                }
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                mvpView.onWithDrawFailure(baseModel);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public interface IWithDrawView extends BaseView{
        void onWithDrawSuccess(UserModel userModel);
        void onWithDrawFailure(BaseModel model);
    }
}
