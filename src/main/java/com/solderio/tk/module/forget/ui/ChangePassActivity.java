/*
 * Change-password screen. It reads the old password and the new password typed twice, checks them
 * locally, and submits them through ChangePassPresenter with the stored login token. A progress
 * dialog covers the request. On success the user is sent to the login screen; on failure the
 * server's message appears as a toast. The top bar's left item closes the screen.
 */
package com.solderio.tk.module.forget.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.forget.model.UpdateUserModel;
import com.solderio.tk.module.forget.mvp.ChangePassPresenter;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;

/**
 * 修改密码
 */
public class ChangePassActivity extends BaseActivity<ChangePassPresenter> implements View.OnClickListener, ChangePassPresenter.IChangePassView {

    /**
     * Inputs for the old password, the new password and its repeat. They are bound in initView and
     * read only in doConfirm.
     */
    private EditText oldPassEt, newPassEt, repeatNewEt;

    @Override
    protected ChangePassPresenter createPresenter() {
        return new ChangePassPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pass;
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
        oldPassEt = (EditText) findViewById(R.id.old_pass_et);
        newPassEt = (EditText) findViewById(R.id.new_pass_et);
        repeatNewEt = (EditText) findViewById(R.id.repeat_new_et);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                doConfirm();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first problem, each with its own toast: empty old
     * password, empty new password, empty repeat, then a mismatch. Text is compared exactly as
     * typed, so "abc " and "abc" differ, and a field holding only spaces does not count as empty.
     */
    private void doConfirm() {
        String oldPass = oldPassEt.getText().toString();
        String newPass = newPassEt.getText().toString();
        String reNewPass = repeatNewEt.getText().toString();
        if (TextUtils.isEmpty(oldPass)) {
            ToastUtils.showShort("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(reNewPass)) {
            ToastUtils.showShort("请输入确认密码");
            return;
        }
        if (!TextUtils.equals(newPass, reNewPass)) {
            ToastUtils.showShort("新密码和确认密码不一致");
            return;
        }
        // The request is sent only when UserUtil reports a login. Otherwise a toast asks the user
        // to log in again and nothing is sent.
        UserUtil userUtil = new UserUtil();
        if (userUtil.isLogin()) {
            mPresenter.changePass(userUtil.getToken(), oldPass, newPass);
        } else {
            ToastUtils.showShort("请重新登录之后在进行该操作");
        }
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
    public void onChangeSuccess(UpdateUserModel model) {
        ToastUtils.showShort("更新成功，请重新登录");
        // The toast asks for a fresh login. This screen closes and the login screen opens in its
        // place.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onChangeFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }
}
