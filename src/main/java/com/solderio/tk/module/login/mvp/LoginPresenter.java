/*
 * Sends the login and WEIXIN-login requests through a Retrofit Api and turns each reply into a
 * call on the attached ILoginView. Each request shows loading first, registers the call with
 * addSubscription and hides loading in onFinish. A reply with status 100 counts as success and is
 * cast to UserModel, while any other status or a failed call goes to the matching failure method.
 * The view is attached in the constructor, so mvpView is set before either request method can run.
 */
package com.solderio.tk.module.login.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.login.model.UserModel;

public class LoginPresenter extends BasePresenter<LoginPresenter.ILoginView> {

    private Api api;

    public LoginPresenter(ILoginView iLoginView) {
        // The Api is built once per presenter from the base URL given to RetrofitHelper.
        this.api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        attachView(iLoginView);
    }

    public void Login(String phoneNumber, String password) {
        mvpView.showLoading();
        addSubscription(api.login(phoneNumber, password), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only status 100 is success, and the cast requires the reply for that status to
                // be a UserModel instance.
                if (model.getStatus() == 100) {
                    mvpView.onLoginSuccess((UserModel) model);
                } else {
                    mvpView.onLoginFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onLoginFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }

    public void wxLogin(String openid, String photo, String username) {
        mvpView.showLoading();
        addSubscription(api.wxLogin(openid,photo,username), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    mvpView.onWxLoginSuccess((UserModel) model);
                } else {
                    mvpView.onWxLoginFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onWxLoginFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Callbacks the presenter needs beyond BaseView: one success and one failure method for each
     * login route.
     */
    public interface ILoginView extends BaseView {
        void onLoginSuccess(UserModel model);

        void onLoginFailure(BaseModel model);

        void onWxLoginSuccess(UserModel model);

        void onWxLoginFailure(BaseModel model);
    }
}
