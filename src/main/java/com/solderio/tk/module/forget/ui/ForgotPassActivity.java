/*
 * Forgot-password screen. The user requests a verification code for a phone number, waits out a
 * resend countdown shown on the code button, then submits the phone, code and new password through
 * ForgetPassPresenter. The countdown starts as soon as a code is requested and is undone if that
 * request fails, so the button can be used again. On a successful reset the screen closes and
 * opens the login screen; failures show the server's message. The timer is cancelled in onDestroy
 * so it stops updating the button once the screen is gone.
 */
package com.solderio.tk.module.forget.ui;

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
import com.solderio.tk.module.forget.mvp.ForgetPassPresenter;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.widget.AppTopBarView;

/**
 * 忘记密码
 */
public class ForgotPassActivity extends BaseActivity<ForgetPassPresenter> implements ForgetPassPresenter.IForgetPassView, View.OnClickListener {

    private EditText phoneEt, verifyCodeEt, passwordEt;
    private TextView getCodeBtn;
    /**
     * Created anew by each startCountTimer call, and null until the first code request.
     */
    private CountDownTimer timer;

    @Override
    protected ForgetPassPresenter createPresenter() {
        return new ForgetPassPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView topBarView = (AppTopBarView) findViewById(R.id.top_bar);
        topBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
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
        // The button starts enabled and selected. The selected flag is switched together with
        // enabled everywhere in this screen, marking whether a code can be requested.
        getCodeBtn.setSelected(true);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog("提交数据中...");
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
        // The timer is started before the request is sent, so it is not null here. Calling cancel
        // alone does not run onFinish, so onFinish is called directly to put the button back in
        // its clickable state.
        timer.cancel();
        timer.onFinish();
        ToastUtils.showShort("" + model.getMsg());
    }

    @Override
    public void onUpdateSuccess(BaseModel model) {
        ToastUtils.showShort("密码重置成功，请重新登录");
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onUpdateFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:
                getVerifyCode();
                break;
            case R.id.sure_btn:
                checkCondition();
                break;
        }
    }

    private void getVerifyCode() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else {
            // 2 * 60 * 1000 = 120000 ms, a two-minute countdown that ticks every 1000 ms. The
            // button is disabled right away, so a second tap cannot send another request.
            startCountTimer(2 * 60 * 1000);
            getCodeBtn.setEnabled(false);
            getCodeBtn.setSelected(false);
            mPresenter.getVerifyCode(phoneEt.getText().toString());
        }
    }


    private void startCountTimer(long time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45300 ms left shows (45). Any value below 1000 ms
                // gives 0, which resets the button and cancels the timer before onFinish would
                // run.
                if (millisUntilFinished / 1000 == 0) {
                    getCodeBtn.setText("获取验证码");
                    timer.cancel();
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setSelected(true);
                } else {
                    getCodeBtn.setText("(" + (millisUntilFinished / 1000) + ")重新发送");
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
     * Only emptiness is checked, in the order phone, code, password. Checking stops at the first
     * empty field and shows that field's toast.
     */
    private void checkCondition() {
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showShort("请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(verifyCodeEt.getText().toString())) {
            ToastUtils.showShort("请输入您收到的验证码");
            return;
        }
        if (TextUtils.isEmpty(passwordEt.getText().toString())) {
            ToastUtils.showShort("请设置密码");
            return;
        }
        mPresenter.forgetPass(phoneEt.getText().toString(), verifyCodeEt.getText().toString(), passwordEt.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
