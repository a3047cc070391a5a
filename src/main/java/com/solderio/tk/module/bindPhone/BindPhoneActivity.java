/*
 * Screen for binding a phone number to the logged-in account: the user requests a verification
 * code, then submits phone and code through BindPhonePresenter. Requesting a code starts a
 * 120-second countdown that locks the code button, and a failed request ends it early so the
 * button is usable again. On a successful bind, the stored user JSON is rewritten with the
 * returned phone and token before the screen closes. The timer is cancelled in onDestroy.
 */
package com.solderio.tk.module.bindPhone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.bindPhone.mvp.BindPhonePresenter;
import com.solderio.tk.module.forget.model.UpdateUserModel;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;
import com.google.gson.Gson;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements View.OnClickListener,
        BindPhonePresenter.IBindPhoneView {
    private EditText phoneEt;
    private EditText verifyCodeEt;
    private TextView getCodeBtn;
    /**
     * Created on each code request and null until the first one, which is why onDestroy checks it.
     */
    private CountDownTimer timer;


    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView appTopBarView = (AppTopBarView) findViewById(R.id.top_bar);
        appTopBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });

        phoneEt = (EditText) findViewById(R.id.phone_et);
        verifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
        getCodeBtn = (TextView) findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);
        // The selected state marks the button as active. It is cleared while the countdown runs
        // and restored when it ends.
        getCodeBtn.setSelected(true);
        findViewById(R.id.bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:
                getVerifyCode();
                break;
            case R.id.bind_btn:
                checkCondition();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
        } else {
            // The timer starts before the request is sent, so onGetVerifyCodeFailure finds a
            // running timer to cancel.
            startCountTimer(120 * 1000);
            getCodeBtn.setEnabled(false);
            getCodeBtn.setSelected(false);
            mPresenter.getVerifyCode(phoneEt.getText().toString());
        }
    }

    /**
     * 开启 计时器
     */
    private void startCountTimer(final long time) {
        timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Uses integer seconds: 4500 ms left shows (4). Anything under 1000 ms gives 0,
                // which resets the button without waiting for onFinish.
                if (millisUntilFinished / 1000 == 0) {
                    getCodeBtn.setText("获取验证码");
                    timer.cancel();
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setSelected(true);
                } else {
                    getCodeBtn.setText("(" + millisUntilFinished / 1000 + ")重新发送");
                    getCodeBtn.setEnabled(false);
                    getCodeBtn.setSelected(false);
                }
            }

            @Override
            public void onFinish() {
                getCodeBtn.setText("获取验证码");
                getCodeBtn.setEnabled(true);
                getCodeBtn.setSelected(true);
            }
        }.start();
    }

    /**
     * 检查条件
     */
    private void checkCondition() {
        // The phone is checked before the code, so only one message appears per tap.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showShort("请填写手机号");
        } else if (TextUtils.isEmpty(verifyCodeEt.getText().toString())) {
            ToastUtils.showShort("请输入您收到的验证码");
        } else {
            UserUtil userUtil = new UserUtil();
            // If no user is logged in, no request is sent and no message is shown.
            if (userUtil.isLogin()) {
                mPresenter.bindPhone(userUtil.getToken(), phoneEt.getText().toString(), verifyCodeEt.getText().toString());
            }
        }
    }

    @Override
    public void onGetVerifyCodeSuccess(StringDataModel model) {
        ToastUtils.showShort("验证码已经发送到手机，请注意查收");
    }

    @Override
    public void onGetVerifyCodeFailure(BaseModel model) {
        // A cancelled CountDownTimer does not call onFinish, so it is called directly to return
        // the button to its ready state at once.
        timer.cancel();
        timer.onFinish();
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    public void onBindSuccess(UpdateUserModel model) {
        String oldSp = SpUtils.getString("sp_user", "");
        Gson gson = new Gson();
        // Only an existing stored user is updated. If nothing is stored under sp_user, the new
        // phone and token are not saved.
        if(!TextUtils.isEmpty(oldSp)){
            UserModel userModel = gson.fromJson(oldSp, UserModel.class);
            userModel.getData().setPhone(model.getData().getPhone());
            userModel.getData().setToken(model.getData().getToken());
            String newSp = gson.toJson(userModel);
            SpUtils.putString("sp_user", newSp);
        }
        ToastUtils.showShort(model.getMsg());
        finish();
    }

    @Override
    public void onBindFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the views of a destroyed screen.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
