/*
 * Collects a phone number, SMS code, password and an optional invite value, and drives a two-step
 * registration through RegisterPresenter. Tapping the get-code button checks the phone field,
 * starts a two-minute countdown that locks the button, and then asks the presenter to send a code.
 * If sending fails, the countdown is stopped and the button is restored. Tapping register checks
 * the required fields in order and hands all four values to the presenter. Results come back
 * through the IRegisterView callbacks, and a successful registration opens LoginActivity and
 * closes this screen.
 */
package com.solderio.tk.module.register;

import android.content.Intent;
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
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.register.mvp.RegisterPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.widget.AppTopBarView;

/**
 * 用户注册：使用输入待注册人的手机号码和密码
 */

public class PhoneRegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterPresenter.IRegisterView, View.OnClickListener {

    private EditText phoneEt;
    private EditText verifyCodeEt;
    private TextView getCodeBtn;
    private EditText passwordEt;
    private EditText inviteId;

    /**
     * Replaced by a new timer on each code request. It stays null until the first request, which
     * is why onDestroy checks it before cancelling.
     */
    private CountDownTimer timer;

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register;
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
        // Selected and enabled are switched together throughout the screen, so this puts the
        // button in its ready look from the start.
        getCodeBtn.setSelected(true);
        passwordEt = (EditText) findViewById(R.id.password_et);
        inviteId = (EditText) findViewById(R.id.invite_id);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        // The presenter calls this only around the code request, hence the code-fetching text.
        // Registration starts with onLoading instead, but still ends with hideLoading.
        showProgressDialog("获取验证码中...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onGetVerifyCodeSuccess(StringDataModel model) {
        ToastUtils.showShort("验证码已经发送到手机，请注意查收");
    }

    @Override
    public void onGetVerifyCodeFailure(BaseModel model) {
        // CountDownTimer.cancel does not run onFinish, so onFinish is called by hand to reset the
        // label and re-enable the button. The timer is not null here because getVerifyCode starts
        // it before calling the presenter.
        timer.cancel();
        timer.onFinish();
        ToastUtils.showShort("" + model.getMsg());
    }

    @Override
    public void onRegisterSuccess(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
        // Opens the login screen and finishes this one, so pressing Back does not return to the
        // registration form.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onRegisterFailure(BaseModel model) {
        ToastUtils.showShort("" + model.getMsg());
    }

    @Override
    public void onLoading() {
        ToastUtils.showShort("正在注册中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_btn:
                getVerifyCode();
                break;
            case R.id.register_btn:
                checkCondition();
                break;
        }
    }

    //获取短信的验证码
    private void getVerifyCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
        } else {
            // 2 * 60 * 1000 = 120000 ms, ticking once a second. The countdown starts before the
            // request is sent, so the button stays locked while the request is in flight.
            startCountTimer(2 * 60 * 1000);
            getCodeBtn.setEnabled(false);
            getCodeBtn.setSelected(false);

            mPresenter.getVerifyCode(phoneEt.getText().toString());
        }
    }

    //为了防止获取太频繁，这里采用倒计时显示的方式
    private void startCountTimer(long countTime) {
        timer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division means any tick with under 1000 ms left gives 0, so the button
                // resets on that tick without waiting for onFinish. For example, 120000 ms shows
                // "(120)" and 999 ms resets the button.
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

    //验证注册条件的正确性
    private void checkCondition() {
        // Stops at the first empty field in this order. The invite field is not checked, so it may
        // reach the presenter as an empty string.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showShort("请填写手机号");
        } else if (TextUtils.isEmpty(verifyCodeEt.getText().toString())) {
            ToastUtils.showShort("请输入您收到的验证码");
        } else if (TextUtils.isEmpty(passwordEt.getText().toString())) {
            ToastUtils.showShort("请设置密码");
        } else {
            mPresenter.register(phoneEt.getText().toString(), passwordEt.getText().toString(), verifyCodeEt.getText().toString(), inviteId.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that it no longer updates the button after the activity is
        // destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
