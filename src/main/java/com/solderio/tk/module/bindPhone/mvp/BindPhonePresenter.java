/*
 * Sends the verify-code and bind-phone requests through a Retrofit Api built in the constructor,
 * and routes each result to the attached IBindPhoneView. A response counts as success only when
 * its status is 100. Other statuses and transport errors both go to the same failure callback.
 * Neither request toggles a loading indicator, and both onFinish bodies are empty.
 */
package com.solderio.tk.module.bindPhone.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.forget.model.UpdateUserModel;

public class BindPhonePresenter extends BasePresenter<BindPhonePresenter.IBindPhoneView> {
    private Api api;

    public BindPhonePresenter(IBindPhoneView view) {
        this.api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit()
                .create(Api.class);
        attachView(view);
    }

    public void getVerifyCode(String phoneNumber) {
        addSubscription(api.getVerifyCode(phoneNumber), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (100 == model.getStatus()) {
                    // The status-100 model is cast to StringDataModel, so the response object must
                    // be of that type.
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

            }
        });

    }

    public void bindPhone(String token, String phone, String phoneCode) {
        addSubscription(api.bindPhone(token, phone, phoneCode), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (100 == model.getStatus()) {
                    // The same rule applies here: a status-100 response must be an UpdateUserModel
                    // for this cast.
                    mvpView.onBindSuccess((UpdateUserModel) model);
                } else {
                    mvpView.onBindFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onBindFailure(model);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    public interface IBindPhoneView {

        void onGetVerifyCodeSuccess(StringDataModel model);

        void onGetVerifyCodeFailure(BaseModel model);

        void onBindSuccess(UpdateUserModel model);
        void onBindFailure(BaseModel model);
    }
}
