/*
 * Withdrawal screen: it shows the withdrawable balance passed in the launching Intent, prefills
 * the payee name and account from the stored user record, checks the form when the withdraw button
 * is tapped, and hands valid input to WithDrawMoneyPresenter. The presenter calls showLoading and
 * hideLoading around the request, then onWithDrawSuccess or onWithDrawFailure. On success the
 * returned user record replaces the stored "sp_user" JSON that UserUtil reads, and the screen
 * closes.
 */
package com.solderio.tk.module.withdrawMoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.withdrawMoney.mvp.WithDrawMoneyPresenter;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.AppTopBarView;
import com.google.gson.Gson;

public class WithDrawMoneyActivity extends BaseActivity<WithDrawMoneyPresenter> implements WithDrawMoneyPresenter.IWithDrawView , View.OnClickListener {

    /**
     * Upper limit for a request. It stays 0.00 unless the Intent carries "totalMoney", so with no
     * extra every positive amount is rejected.
     */
    private double totalMoney = 0.00;
    private TextView canTakeTv;
    private EditText getMoneyEt;
    private EditText nameEt;
    private EditText accountEt;

    @Override
    protected WithDrawMoneyPresenter createPresenter() {
        return new WithDrawMoneyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_money;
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
        canTakeTv = (TextView) findViewById(R.id.can_take_tv);
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("totalMoney")){
            totalMoney = getIntent().getDoubleExtra("totalMoney",0.00);
        }
        // Concatenating the double prints 12.5 as "12.5" and 0.0 as "0.0", with no fixed two
        // decimals.
        canTakeTv.setText("当前可提现资金：" + totalMoney +"元");
        getMoneyEt = (EditText) findViewById(R.id.get_money_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        accountEt = (EditText) findViewById(R.id.account_et);

        UserUtil userUtil = new UserUtil();
        // Prefill happens only when a stored user record exists, and each field is set only if its
        // stored value is non-empty; otherwise the field stays empty.
        if(userUtil.isLogin()){
            if(!TextUtils.isEmpty(userUtil.getUserData().getRealName())){
                nameEt.setText(userUtil.getUserData().getRealName());
            }
            if(!TextUtils.isEmpty(userUtil.getUserData().getZfbNo())){
                accountEt.setText(userUtil.getUserData().getZfbNo());
            }
        }

        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.attention_content);
        tv.setText("鼓励金提现不成功的原因通常和您绑定的支付宝账号有关，请检查一下您支付宝账号是否有下列问题：\n\n1、收款人的姓名需要和填写的支付宝账号吻合，必须是真实姓名，不能使用支付宝账号昵称；\n\n 2、若您是通过邮箱注册的支付宝账号并绑定了手机号，那么填写的支付宝账号应该为邮箱而不是手机号；\n\n3、设置了不让陌生人查找账号功能，无法转账；" +
                " \n\n解决方法：进入您绑定的支付宝，点【我的】，再点右上角的【设置】按钮，点击【隐私】，把【通过邮箱找到我】和【通过手机号找到我】这两个选项打开即可。某某提现到账后，您可以再次关闭这2项功能。 \n\n以上三种情况会导致提现失败，您可以在某某重新绑定支付宝账号，进入某某【我的】，点击【提现】，点击【修改绑定】，修改成功后保存，工作人员会再次给您手动打款。");
    }

    @Override
    public void showLoading() {
        showProgressDialog("申请提现中...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Storing the returned model under "sp_user" makes later UserUtil instances read the updated
     * user data.
     */
    @Override
    public void onWithDrawSuccess(UserModel userModel) {
        ToastUtils.showShort(userModel.getMsg());
        Gson gson = new Gson();
        String jsonData = gson.toJson(userModel);
        SpUtils.putString("sp_user", jsonData);
        finish();
    }

    @Override
    public void onWithDrawFailure(BaseModel model) {
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.withdraw_btn :
                checkCondition();
                break;
        }
    }

    /**
     * Checks run in order and only the first failing one is toasted: amount format, name, account,
     * amount not above totalMoney, then login. The regex must match the whole text, so "12",
     * "12.", "12.5" and ".5" pass while "-3", "1.2.3" and "" fail. With totalMoney 50.0, "60" is
     * rejected and "50" is sent. The presenter receives the typed string, not the parsed double.
     */
    private void checkCondition(){
        String withDrawMoneyCount = getMoneyEt.getText().toString();
        String realName = nameEt.getText().toString();
        String zfbNo = accountEt.getText().toString();
        if(TextUtils.isEmpty(withDrawMoneyCount) || !withDrawMoneyCount.matches("\\d+\\.?\\d*|\\.\\d+")){
            ToastUtils.showShort("请输入需要提现的金额!");
        } else if(TextUtils.isEmpty(realName)){
            ToastUtils.showShort("请输入真实姓名!");
        } else if(TextUtils.isEmpty(zfbNo)){
            ToastUtils.showShort("请输入支付宝账号!");
        } else if(Double.valueOf(withDrawMoneyCount)>totalMoney){
            ToastUtils.showShort("提现金额不能超过可用金额");
        } else{
            // A new UserUtil re-reads the stored record, so a logout since the screen opened is
            // noticed here.
            UserUtil userUtil = new UserUtil();
            if(userUtil.isLogin()){
                mPresenter.withDrawMoney(userUtil.getToken(),realName,zfbNo,withDrawMoneyCount);
            } else{
                ToastUtils.showShort("请先登录!");
            }
        }
    }
}
