/*
 * Shows the user's wallet summary and routes taps on it to other screens. initView binds the text
 * views and click targets. Each onResume then either asks the presenter for fresh data, when a
 * user is logged in, or writes fixed zero labels. The presenter calls back into showLoading,
 * hideLoading, onGetWalletSuccess and onGetWalletFailure. Those callbacks write into the bound
 * views and store yffAmount for a later click. Taps that open detail screens check login first and
 * open the login screen otherwise.
 */
package com.solderio.tk.module.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.base.BaseFragment;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.capitalDetail.ui.CapitalDetailActivity;
import com.solderio.tk.module.h5.H5Activity;
import com.solderio.tk.module.help.HelpDetailActivity;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.main.event.MainSkipEvent;
import com.solderio.tk.module.successInvite.ui.SuccessInviteActivity;
import com.solderio.tk.module.wallet.model.WalletModel;
import com.solderio.tk.module.wallet.mvp.WalletPresenter;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;

public class WalletFragment extends BaseFragment<WalletPresenter> implements View.OnClickListener, WalletPresenter.IWalletView {

    /**
     * Set only in onGetWalletSuccess, from the already-issued amount. It stays 0 until a load
     * succeeds and is later sent as the "totalMoney" extra.
     */
    private double yffAmount = 0;
    /**
     * These views are null until initView runs. onResume and the success callback both rely on
     * that binding having happened.
     */
    private TextView totalMoneyTv;
    private TextView recentlyMoneyTv;
    private TextView dffTv;
    private TextView yffTv;
    private TextView hygxTv;
    private TextView yqTv;

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    /**
     * All eight tap targets share this fragment as their listener; onClick tells them apart by
     * view id.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        totalMoneyTv = mRootView.findViewById(R.id.total_money);
        recentlyMoneyTv = mRootView.findViewById(R.id.recently_money);

        dffTv = mRootView.findViewById(R.id.dff_tv);
        yffTv = mRootView.findViewById(R.id.yff_tv);
        hygxTv = mRootView.findViewById(R.id.hygx_tv);
        yqTv = mRootView.findViewById(R.id.yq_tv);

        mRootView.findViewById(R.id.get_bonus_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.skill_up_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.dff_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.yff_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.hygx_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.cgyq_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.question_img).setOnClickListener(this);
        mRootView.findViewById(R.id.look_bound_btn).setOnClickListener(this);
    }

    /**
     * Runs on every resume, so the wallet is requested again each time the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        UserUtil userUtil = new UserUtil();
        if(userUtil.isLogin()) {
            mPresenter.getMyWallet(userUtil.getToken());
        } else {
            // Overwrites any figures left from an earlier load with zero text. The zeros here read
            // "0.00", while a loaded zero reads "0.0".
            totalMoneyTv.setText("0.00");
            recentlyMoneyTv.setText("最新获得 0.00");

            dffTv.setText("待发放（0元）");
            yffTv.setText("已发放（0元）");
            hygxTv.setText("好友贡献奖励金（0元）");
            yqTv.setText("成功邀请好友0人");
        }
    }

    @Override
    public void onClick(View v) {
        // Created once per tap, but its login state is consulted only by the branches that open
        // protected screens.
        UserUtil userUtil = new UserUtil();
        switch (v.getId()) {
            case R.id.question_img:
                //帮助
                Intent intent = new Intent(getActivity(), HelpDetailActivity.class);
                intent.putExtra("id", "2");
                startActivity(intent);
                break;
            case R.id.get_bonus_btn://如何获取鼓励金
                // Each dialog uses the child fragment manager and its own tag, so the two dialogs
                // don't share a tag.
                GetMoneySkillDialog getMoneySkillDialog = GetMoneySkillDialog.newInstance("如何获取鼓励金"
                        ,"复制手机淘宝商品标题，通过淘优优搜索并购买； \n" +
                                "首页直接领券购买； \n" +
                                "邀请好友注册淘优优； \n" +
                                "好友通过淘优优购买商品； \n" +
                                "参与淘优优的游戏获得。");
                getMoneySkillDialog.show(getChildFragmentManager(), "getMoneySkillDialog");
                break;
            case R.id.skill_up_btn://鼓励金提升攻略
                GetMoneySkillDialog getMoneySkillDialog1 = GetMoneySkillDialog.newInstance("鼓励金提升攻略"
                        ,"邀请好友注册使用淘优优，好友的每一笔订单均可获得鼓励金； \n" +
                                "多消费实物类商品，如服装、箱包、化妆品等等；\n" +
                                "炫一下淘优优精美海报；\n" +
                                "转一下淘优优趣味链接；\n" +
                                "经常使用淘优优。");
                getMoneySkillDialog1.show(getChildFragmentManager(), "getMoneySkillDialog1");
                break;
            case R.id.dff_btn://待发放
                // Posts on the default EventBus without a login check. The same event with the
                // value 3 is also sent by the hygx_btn case.
                EventBus.getDefault().post(new MainSkipEvent(3));
                break;
            case R.id.yff_btn://已发放
                if(userUtil.isLogin()) {
                    Intent capitalIntent = new Intent(getActivity(), CapitalDetailActivity.class);
                    // Sent as a double extra. Before any successful load it is 0.
                    capitalIntent.putExtra("totalMoney", yffAmount);
                    startActivity(capitalIntent);
                } else {
                    switchLoginActivity();
                }
                break;
            case R.id.hygx_btn://好友贡献
                EventBus.getDefault().post(new MainSkipEvent(3));
                break;
            case R.id.cgyq_btn://成功邀请
                if(userUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), SuccessInviteActivity.class));
                } else {
                    switchLoginActivity();
                }
                break;
            case R.id.look_bound_btn:
                //查看分享
                if(userUtil.isLogin()) {
                    Intent shareIntent = new Intent(getActivity(), H5Activity.class);
                    shareIntent.putExtra("title", "我的分享");
                    // The user's token is appended to the link's query string. The type extra is
                    // 2.
                    shareIntent.putExtra("linkUrl", "https://203.0.113.10/frame-admin/business/share.html?token=" + userUtil.getToken());
                    shareIntent.putExtra("type", 2);
                    getActivity().startActivity(shareIntent);
                } else {
                    switchLoginActivity();
                }
                break;
        }
    }

    /**
     * Opens the login screen; it is shared by every login-protected tap.
     */
    private void switchLoginActivity() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void showLoading() {
        // Called by the presenter just before the request starts.
        showProgressDialog("获取数据中...");
    }

    @Override
    public void hideLoading() {
        // Called by the presenter once the request finishes.
        dismissProgressDialog();
    }

    @Override
    public void onGetWalletSuccess(WalletModel item) {
        // getActivity() returns null once the fragment is detached, so a response that arrives
        // after that point is dropped without touching the views.
        if(getActivity() != null) {
            WalletModel.WalletEntity entity = item.getData();
            // A null entity leaves every label and yffAmount unchanged.
            if(entity != null) {
                // String.valueOf on a double uses Double.toString, so 1234.5 displays as "1234.5"
                // and 1234.0 as "1234.0".
                totalMoneyTv.setText(String.valueOf(entity.getCumulativeIssued())); //总的金额
                recentlyMoneyTv.setText("最新获得 " + String.valueOf(entity.getEarlyIssued())); //最新获得

                // Kept for the yff_btn tap, which forwards it to the capital detail screen.
                yffAmount = entity.getAlreadyIssued();
                // Concatenation formats the doubles the same way: a to-be-issued amount of 8.0
                // becomes "待发放（8.0元）".
                dffTv.setText("待发放（" + entity.getToBeIssued() + "元）");
                yffTv.setText("已发放（" + entity.getAlreadyIssued() + "元）");
                hygxTv.setText("好友贡献奖励金（" + entity.getMyTeamIssued() + "元）");
                yqTv.setText("成功邀请好友" + entity.getMyTeamCount() + "人");
            }
        }
    }

    @Override
    public void onGetWalletFailure(BaseModel item) {
        // Shows the model's message as a short toast. As in the success path, nothing happens once
        // the fragment is detached.
        if(getActivity() != null) {
            ToastUtils.showShort(item.getMsg());
        }
    }
}
