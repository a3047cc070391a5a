/*
 * Runs the forgot-password flow in two steps. First it requests a verification code for a phone
 * number, then it resets the password using that number, the code and the new password. Both
 * requests go through addSubscription; status 100 is success, while any other status or a failed
 * call is reported as failure to the attached IForgetPassView. Only the reset shows a loading
 * dialog; the code request shows none.
 */
package com.solderio.tk.module.forget.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.base.StringDataModel;

public class ForgetPassPresenter extends BasePresenter<ForgetPassPresenter.IForgetPassView> {

    private Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);

    public ForgetPassPresenter(IForgetPassView view) {
        attachView(view);
    }

    public void getVerifyCode(String phoneNumber) {
        addSubscription(api.getVerifyCode(phoneNumber), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    // On status 100 the body is cast to StringDataModel; a different response type
                    // would throw ClassCastException.
                    mvpView.onGetVerifyCodeSuccess((StringDataModel) model);
                } else {
                    mvpView.onGetVerifyCodeFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                // Network failures and non-100 statuses both land in the same view method. The
                // view can tell them apart only by the model it receives.
                mvpView.onGetVerifyCodeFailure(model);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void forgetPass(String phoneNumber, String phoneCode, String password) {
        // Loading is shown before the reset request is sent and hidden in onFinish.
        mvpView.showLoading();
        addSubscription(api.forgetPassword(phoneNumber, phoneCode, password), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    mvpView.onUpdateSuccess(model);
                } else {
                    mvpView.onUpdateFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onUpdateFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public interface IForgetPassView extends BaseView {
        void onGetVerifyCodeSuccess(StringDataModel model);

        void onGetVerifyCodeFailure(BaseModel model);

        void onUpdateSuccess(BaseModel model);

        void onUpdateFailure(BaseModel model);
    }
}
