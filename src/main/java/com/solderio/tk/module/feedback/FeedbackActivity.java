/*
 * Collects a feedback form and submits it through FeedbackPresenter. The form has two problem-type
 * buttons that act as a radio pair, a description and a contact field. type1 and type2 keep
 * exactly one selected state, which doConfirm maps to problemType 0 or 1. It sends the form only
 * when the description is non-empty and the user is logged in, with an empty image array. The
 * presenter drives showLoading and hideLoading around the request. On success the screen toasts
 * and closes; on failure it toasts the message carried by the returned model.
 */
package com.solderio.tk.module.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.base.StringDataModel;
import com.solderio.tk.module.feedback.mvp.FeedbackPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;

/**
 * Description: 反馈意见
 */

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements View.OnClickListener,
        FeedbackPresenter.IFeedbackView{

    private TextView type1,type2;
    private EditText descriptionEt,contactEt;

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView topBar = (AppTopBarView) findViewById(R.id.top_bar);
        topBar.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });

        type1 = (TextView) findViewById(R.id.type1);
        type2 = (TextView) findViewById(R.id.type2);
        // type1 starts selected so a problem type is set even if the user never taps either
        // button.
        type1.setSelected(true);
        type2.setSelected(false);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);

        descriptionEt = (EditText) findViewById(R.id.description_et);
        contactEt = (EditText) findViewById(R.id.contact_et);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog("提交中...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.type1:
                // Each click sets both views, keeping exactly one selected, which the isSelected
                // check in doConfirm relies on.
                type1.setSelected(true);
                type2.setSelected(false);
                break;

            case R.id.type2:
                type1.setSelected(false);
                type2.setSelected(true);
                break;

            case R.id.confirm:
                doConfirm();
                break;

                default:
                    break;
        }
    }

    /**
     * description: 提交反馈意见
     *
     */
    private void doConfirm() {
        UserUtil userUtil = new UserUtil();
        // The description is checked before login, so an empty form reports the missing text even
        // to a logged-out user. There is no trimming, so text made only of spaces passes.
        if(descriptionEt.getText().toString().length() == 0){
            ToastUtils.showShort("请详细描述你的问题");
        }else if(!userUtil.isLogin()){
            ToastUtils.showShort("请先登录！");
        }else{
            String contents = descriptionEt.getText().toString();
            int problemType = 0;
            // type1 selected gives 0; any other state gives 1, which with the radio pair means
            // type2.
            if(type1.isSelected()){
                problemType = 0;
            }else{
                problemType = 1;
            }
            String contactWay = contactEt.getText().toString();
            // The contact text is sent as typed, even when empty, and no images are attached.
            mPresenter.addFeedback(userUtil.getToken(),contents,problemType,contactWay,new String[0]);
        }
    }

    @Override
    public void onFeedbackSuccess(StringDataModel model) {
        ToastUtils.showShort("提交成功！");
        finish();
    }

    @Override
    public void onFeedbackFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }
}
