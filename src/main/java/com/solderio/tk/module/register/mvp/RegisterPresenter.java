/*
 * Runs the two registration requests and reports their outcomes to the attached view. The
 * constructor builds the Api client and attaches the view, so the request methods can only be used
 * after construction. Each request method first notifies the view, then subscribes to a call. Only
 * a response with status 100 counts as success. Any other status, or a failed call, goes to the
 * matching failure callback, and onFinish hides the loading dialog either way.
 */
package com.solderio.tk.module.register.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.base.StringDataModel;

/**
 * 用户注册的Presenter,将注册流程分为两步，先获取短信的验证码，然后根据输入的验证码，进行注册
 */

public class RegisterPresenter extends BasePresenter<RegisterPresenter.IRegisterView> {

    private Api api;

    public RegisterPresenter(IRegisterView view) {
        this.api = RetrofitHelper.getInstance("https://203.0.113.1/").getRetrofit().create(Api.class);
        attachView(view);
    }

    //获取短信的验证码
    public void getVerifyCode(String phoneNumber) {
        mvpView.showLoading();
        addSubscription(api.getVerifyCode(phoneNumber), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // This cast assumes the response object returned for this call is a
                // StringDataModel.
                if (model.getStatus() == 100) {
                    mvpView.onGetVerifyCodeSuccess((StringDataModel) model);
                } else {
                    mvpView.onGetVerifyCodeFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onGetVerifyCodeFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Arguments are passed to Api.register in this order: phone, password, SMS code, invitation
     * code. The activity passes its verify-code field third to match.
     */
    public void register(String phone, String password, String phoneCode, String invitationCode) {
        mvpView.onLoading();
        addSubscription(api.register(phone, password, phoneCode, invitationCode), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    mvpView.onRegisterSuccess(model);
                } else {
                    mvpView.onRegisterFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onRegisterFailure(model);
            }

            @Override
            public void onFinish() {
                // hideLoading runs here even though this request began with onLoading, a toast,
                // and not with showLoading.
                mvpView.hideLoading();
            }
        });
    }


    /**
     * Callbacks the presenter drives. showLoading and hideLoading come from BaseView.
     */
    public interface IRegisterView extends BaseView {

        void onGetVerifyCodeSuccess(StringDataModel model);

        void onGetVerifyCodeFailure(BaseModel model);

        void onLoading();

        void onRegisterSuccess(BaseModel model);

        void onRegisterFailure(BaseModel model);
    }
}
