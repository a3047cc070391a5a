/*
 * Screen that signs a user in either with an account and password or through WEIXIN authorization,
 * handing both routes to LoginPresenter and reacting to its callbacks. The password route reads
 * the two fields, checks that neither is empty and calls Login. The WEIXIN route checks that the
 * client is installed, runs doOauthVerify, then asks for the user's profile, stores the openid,
 * name and icon and calls wxLogin. The presenter shows and hides the progress dialog around each
 * request and reports back through the success and failure callbacks, and onActivityResult must
 * forward results to UMShareAPI so the authorization callbacks can fire.
 */
package com.solderio.tk.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.forget.ui.ForgotPassActivity;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.login.mvp.LoginPresenter;
import com.solderio.tk.module.register.PhoneRegisterActivity;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginPresenter.ILoginView {

    private EditText account, password;

    /**
     * Built from the application context held by AppConfig, so this field initializer can run
     * before onCreate without this activity's context.
     */
    private UMShareAPI umShareAPI = UMShareAPI.get(AppConfig.getInstance().getGlobalContext());

    /**
     * First stage of WEIXIN sign-in, passed to doOauthVerify from onClick; only a completed
     * authorization moves on by requesting the profile through umAuthListener, while an error or a
     * cancel just shows a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastUtils.showShort("\u5fae\u4fe1\u6388\u6743\u6210\u529f\uff01");
            umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showShort("\u5fae\u4fe1\u6388\u6743\u5931\u8d25\uff01");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showShort("\u5fae\u4fe1\u6388\u6743\u53d6\u6d88\u4e86\uff01");
        }
    };

    /**
     * Second stage: receives the profile map from getPlatformInfo and hands openid, icon and
     * nickname to the presenter. Error and cancel are ignored here, so the user sees no message
     * and the screen stays as it is.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String uid = map.get("uid");
            String openid = map.get("openid");
            String unionid = map.get("unionid");
            String accessToken = map.get("accessToken");
            String refreshToken = map.get("refreshtoken");
            String expiration = map.get("expiration");
            String nickname = map.get("name");
            String gender = map.get("gender");
            String iconurl = map.get("iconurl");
            // keep the tokens out of the log
            Map<String, String> loggedInfo = new HashMap<>(map);
            // The keys are removed from a copy, which leaves the original map untouched; they must
            // match the map's spelling exactly, such as the lowercase refreshtoken, or that token
            // would still reach the log.
            loggedInfo.remove("accessToken");
            loggedInfo.remove("refreshtoken");
            Gson gson = new Gson();
            String mapJson = gson.toJson(loggedInfo);
            Log.d("WXLOGIN", mapJson);
            // These are saved before the server call, so they stay stored even when wxLogin later
            // fails.
            SpUtils.putString("sp_wx_openid", openid);
            SpUtils.putString("sp_wx_name", nickname);
            SpUtils.putString("sp_wx_icon", iconurl);
            mPresenter.wxLogin(openid, iconurl, nickname);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        account = (EditText) findViewById(R.id.account);
        password = (EditText) findViewById(R.id.password);
        // All four buttons go to onClick, which dispatches by view id.
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forgot_pass_btn).setOnClickListener(this);
        findViewById(R.id.phone_register_btn).setOnClickListener(this);
        findViewById(R.id.wx_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_pass_btn:// 忘记密码
                startActivity(new Intent(this, ForgotPassActivity.class));
                break;
            case R.id.phone_register_btn:// 注册
                startActivity(new Intent(this, PhoneRegisterActivity.class));
                break;
            case R.id.login_btn:// 登录
                doLogin();
                break;
            case R.id.wx_btn:
                // The authorization only starts when the WEIXIN client is installed; otherwise a
                // toast is shown and nothing else happens.
                if (umShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN))
                    umShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                else
                    ToastUtils.showShort("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01");
                break;
        }
    }

    // 登录逻辑
    private void doLogin() {
        // The account is checked first, so with both fields empty only the account prompt shows;
        // the inputs are not trimmed, so a field holding only spaces passes the check.
        String accountInput = account.getText().toString();
        String passInput = password.getText().toString();
        if (TextUtils.isEmpty(accountInput)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u6216\u8d26\u6237\u540d");
        } else if (TextUtils.isEmpty(passInput)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else {
            mPresenter.Login(accountInput, passInput);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("\u767b\u5f55\u4e2d...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onLoginSuccess(UserModel model) {

        // The whole UserModel is saved as JSON under sp_user together with the password field's
        // text under sp_pass, then the activity closes and returns to whatever started it.
        Gson gson = new Gson();
        String spUser = gson.toJson(model);
        SpUtils.putString("sp_user", spUser);
        SpUtils.putString("sp_pass", password.getText().toString());
        ToastUtils.showShort("\u767b\u5f55\u6210\u529f!");
        finish();
    }

    @Override
    public void onLoginFailure(BaseModel model) {
        // Shows the message carried by the model, which comes either from a reply whose status is
        // not 100 or from the callback's onFailure.
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    public void onWxLoginSuccess(UserModel model) {
        Gson gson = new Gson();
        String spUser = gson.toJson(model);
        SpUtils.putString("sp_user", spUser);
        SpUtils.putString("sp_pass", password.getText().toString());
        ToastUtils.showShort("\u767b\u5f55\u6210\u529f!");
        finish();
    }

    @Override
    public void onWxLoginFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK does not learn the result of the authorization screen,
        // and authListener is never called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

}
