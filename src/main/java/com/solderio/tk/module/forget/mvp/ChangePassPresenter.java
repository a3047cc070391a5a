/*
 * Sends a password change for the logged-in token and reports the outcome to an IChangePassView.
 * Loading is shown before the request and hidden in onFinish. Status 100 counts as success, and
 * the response is then cast to UpdateUserModel; any other status or a failed call goes to
 * onChangeFailure.
 */
package com.solderio.tk.module.forget.mvp;

import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseCallback;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.base.BaseView;
import com.solderio.tk.module.forget.model.UpdateUserModel;

public class ChangePassPresenter extends BasePresenter<ChangePassPresenter.IChangePassView> {

    public ChangePassPresenter(IChangePassView view) {
        attachView(view);
    }

    public void changePass(String token, String oldPass, String password) {
        // A new Api proxy is created on every changePass call.
        Api api = RetrofitHelper.getInstance("https://203.0.113.10/").getRetrofit().create(Api.class);
        mvpView.showLoading();
        addSubscription(api.updatePassword(token, oldPass, password), new BaseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getStatus() == 100) {
                    mvpView.onChangeSuccess((UpdateUserModel) model);
                } else {
                    mvpView.onChangeFailure(model);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                mvpView.onChangeFailure(model);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public interface IChangePassView extends BaseView {

        /**
         * Called only after status 100, with the response already cast to UpdateUserModel.
         */
        void onChangeSuccess(UpdateUserModel model);

        void onChangeFailure(BaseModel model);

    }
}
