/*
 * Drives the profile tab: the login name and avatar, three wallet figures, and a grid of entries
 * that open other screens or Taobao pages. Each onResume creates a fresh UserUtil, and refreshUI
 * redraws the login state, asks MinePresenter for the wallet and picks between the withdraw rows
 * and the join-agency row from the stored user status. The presenter answers through the IMineView
 * methods at the end of the class. onGetWalletSuccess fills the figures and totalMoney, and
 * onJoinProxySuccess saves the returned user under "sp_user" and then redraws. Taobao
 * authorization lives only in hasALIBCAuthor, which the Alibc login and logout callbacks set; the
 * cart and order entries need it and start login instead when it is false.
 */
package com.solderio.tk.module.mine.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.solderio.tk.R;
import com.solderio.tk.addOrderRecord.AddOrderRecordActivity;
import com.solderio.tk.app.AppConstants;
import com.solderio.tk.base.BaseFragment;
import com.solderio.tk.base.BaseModel;
import com.solderio.tk.module.bindPhone.BindPhoneActivity;
import com.solderio.tk.module.capitalDetail.ui.CapitalDetailActivity;
import com.solderio.tk.module.footprint.FootPrintActivity;
import com.solderio.tk.module.h5.H5Activity;
import com.solderio.tk.module.help.HelpCenterActivity;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.main.event.MainSkipEvent;
import com.solderio.tk.module.mine.presenter.MinePresenter;
import com.solderio.tk.module.personFile.PersonFileActivity;
import com.solderio.tk.module.setting.ui.SettingActivity;
import com.solderio.tk.module.wallet.model.WalletModel;
import com.solderio.tk.module.withdrawMoney.WithDrawMoneyActivity;
import com.solderio.tk.utils.GlideCircleTransform;
import com.solderio.tk.utils.LogUtils;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.ToastUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.widget.HomeFunctionItemView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Both the click listener for every tappable view and the view half of MinePresenter; mRootView,
 * mPresenter and the progress-dialog helpers used below are inherited from BaseFragment or its
 * ancestors.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements View.OnClickListener,
        MinePresenter.IMineView {

    //UI
    private ImageView headerIcon;
    private TextView loginBtn;
    private TextView totalMoneyTv;
    private TextView hygxTv;
    private TextView hysTv;
    /**
     * oneView and oneLine are shown together with the withdraw entry, and only for logged-in users
     * whose status is neither empty nor "0".
     */
    private View oneView;
    private View oneLine;
    /**
     * The Taobao authorization toggle; its label always follows hasALIBCAuthor, set in refreshUI
     * and in both Alibc callbacks.
     */
    private HomeFunctionItemView homeFunctionItemView;
    private HomeFunctionItemView withDrawBtn;
    private View withDrawLine;
    private HomeFunctionItemView joinAgencyBtn;
    private View joinLine;
    /**
     * Replaced on each showJoinDialog; the onJoinProxy callbacks dereference it, so they depend on
     * the dialog having been created by that flow first.
     */
    private JoinAgencyDialog joinAgencyDialog;

    //Model
    private double totalMoney = 0;

    //util
    private UserUtil userUtil;
    /**
     * In memory only: false for each new fragment instance, true after ALilogin succeeds, false
     * again after ALiLogout succeeds.
     */
    private boolean hasALIBCAuthor = false;
    /**
     * Passed to AlibcMyOrdersPage; nothing in this class changes it, so the orders page always
     * gets 0.
     */
    private int orderType = 0;
    /**
     * Built once in initView and shared by both AlibcTrade.show calls, the cart page and the
     * orders page.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Trade pages open in OpenType.H5 mode.
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);

        // Passed unchanged as the extra-parameter map of every AlibcTrade.show call.
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");

        // Every clickable view is routed to this fragment's onClick; only views whose text or
        // visibility changes later are kept in fields.
        headerIcon = (ImageView) mRootView.findViewById(R.id.icon);
        headerIcon.setOnClickListener(this);
        loginBtn = (TextView) mRootView.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        totalMoneyTv = (TextView) mRootView.findViewById(R.id.total_money_tv);
        // The surrounding container takes the click, not the text view, so the whole tile is
        // tappable.
        mRootView.findViewById(R.id.total_money_view).setOnClickListener(this);
        hygxTv = (TextView) mRootView.findViewById(R.id.hygx_tv);
        mRootView.findViewById(R.id.hygx_view).setOnClickListener(this);
        hysTv = (TextView) mRootView.findViewById(R.id.hys_tv);
        mRootView.findViewById(R.id.hys_view).setOnClickListener(this);
        oneView = mRootView.findViewById(R.id.one_view);
        oneLine = mRootView.findViewById(R.id.one_view_line);
        mRootView.findViewById(R.id.cart_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.order_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.setting_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.add_record_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.foot_print_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.share_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.poster_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.link_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.encouraging_gold_btn).setOnClickListener(this);
        withDrawBtn = (HomeFunctionItemView) mRootView.findViewById(R.id.withdraw_money_btn);
        withDrawBtn.setOnClickListener(this);
        withDrawLine = mRootView.findViewById(R.id.withdraw_line);

        mRootView.findViewById(R.id.help_btn).setOnClickListener(this);
        homeFunctionItemView = (HomeFunctionItemView) mRootView.findViewById(R.id.authorization_btn);
        homeFunctionItemView.setOnClickListener(this);

        mRootView.findViewById(R.id.bind_phone_btn).setOnClickListener(this);

        joinAgencyBtn = (HomeFunctionItemView) mRootView.findViewById(R.id.join_agency_btn);
        joinAgencyBtn.setOnClickListener(this);
        joinLine = mRootView.findViewById(R.id.join_agency_line);

        mRootView.findViewById(R.id.tg_tv).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Redrawing on every resume makes changes made in the login, profile, bind or settings
        // screens show up on return.
        super.onResume();
        refreshUI();
    }

    /**
     * Order matters: the login header comes first, then the wallet request and row visibility,
     * then the authorization label. Each block reads the same new UserUtil.
     */
    private void refreshUI() {

        //刷新 登录， 头像
        userUtil = new UserUtil();
        if (!userUtil.isLogin()) {
            loginBtn.setText("登录/注册");
            Glide.with(this).load(R.mipmap.icon_user_default)
                    .transform(new GlideCircleTransform(getActivity())).into(headerIcon);
        } else {
            // Display name falls back from username to phone; if both are empty or there is no
            // user data, the button shows an empty string.
            String name = "";
            if (userUtil.getUserData() != null) {
                if (!TextUtils.isEmpty(userUtil.getUserData().getUsername())) {
                    name = userUtil.getUserData().getUsername();
                } else if (!TextUtils.isEmpty(userUtil.getUserData().getPhone())) {
                    name = userUtil.getUserData().getPhone();
                }
            }
            loginBtn.setText(name);

            // The default icon serves as both placeholder and error image, so a missing or failing
            // photo URL still shows a round default avatar.
            Glide.with(this).load(userUtil.getUserData().getPhoto())
                    .placeholder(R.mipmap.icon_user_default)
                    .error(R.mipmap.icon_user_default)
                    .transform(new GlideCircleTransform(getActivity())).into(headerIcon);
        }

        if (userUtil.isLogin()) {
            // The wallet request is asynchronous; the figures update later in onGetWalletSuccess
            // or a toast appears from onGetWalletFailure.
            mPresenter.getMyWallet(userUtil.getToken());

            //隐藏奖励金提现和加入代理
            if (userUtil.getUserData() != null) {
                String status = userUtil.getUserData().getStatus();
                // An empty status or "0" shows join-agency and hides withdraw; any other value,
                // e.g. "1", does the reverse. With no user data, visibility keeps its previous
                // state.
                if (!TextUtils.isEmpty(status) && !TextUtils.equals("0", status)) {
                    //隐藏 加入代理
                    oneView.setVisibility(View.VISIBLE);
                    oneLine.setVisibility(View.VISIBLE);
                    withDrawBtn.setVisibility(View.VISIBLE);
                    withDrawLine.setVisibility(View.VISIBLE);
                    joinLine.setVisibility(View.GONE);
                    joinAgencyBtn.setVisibility(View.GONE);
                } else {
                    oneView.setVisibility(View.GONE);
                    oneLine.setVisibility(View.GONE);
                    withDrawBtn.setVisibility(View.GONE);
                    withDrawLine.setVisibility(View.GONE);
                    joinLine.setVisibility(View.VISIBLE);
                    joinAgencyBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Logged out: the figures reset to "0" and both the withdraw and the join-agency rows
            // are hidden.
            totalMoneyTv.setText("0");
            hygxTv.setText("0");
            hysTv.setText("0");

            oneView.setVisibility(View.GONE);
            oneLine.setVisibility(View.GONE);
            withDrawBtn.setVisibility(View.GONE);
            withDrawLine.setVisibility(View.GONE);
            joinLine.setVisibility(View.GONE);
            joinAgencyBtn.setVisibility(View.GONE);
        }

        //刷新淘宝授权
        if (hasALIBCAuthor) {
            homeFunctionItemView.setText("取消授权");
        } else {
            homeFunctionItemView.setText("淘宝授权");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; most entries open a login screen first when userUtil reports no
        // login.
        switch (v.getId()) {
            //头像
            case R.id.icon:
                // Avatar and name button act the same: login screen when logged out, profile
                // screen when logged in.
                if (!userUtil.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), PersonFileActivity.class));
                }
                break;
            //立即登录/注册
            case R.id.login_btn:
                if (!userUtil.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), PersonFileActivity.class));
                }
                break;
            //设置
            case R.id.setting_btn:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            //累计收益
            case R.id.total_money_view:
                if (userUtil.isLogin()) {
                    Intent capitalIntent = new Intent(getActivity(), CapitalDetailActivity.class);
                    // The amount sent here is parsed back from the displayed text, which refreshUI
                    // or onGetWalletSuccess set, e.g. "0" becomes 0.0 and "12.5" becomes 12.5.
                    capitalIntent.putExtra("totalMoney", Double.valueOf(totalMoneyTv.getText().toString()));
                    startActivity(capitalIntent);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //会员共享
            case R.id.hygx_view:
            //会员数
            case R.id.hys_view:
            //我的分享
            case R.id.share_btn:
                // The shared-count, member-count and share entries all fall through to this branch
                // and open the same share page in H5Activity.
                if (userUtil.isLogin()) {
                    Intent shareIntent = new Intent(getActivity(), H5Activity.class);
                    shareIntent.putExtra("title", "我的分享");
                    // The login token is appended as the URL query so the web page can identify
                    // the user; the extra "type" is 2 for every page opened this way.
                    shareIntent.putExtra("linkUrl", "https://203.0.113.10/frame-admin/business/share.html?token="
                            + userUtil.getToken());
                    shareIntent.putExtra("type", 2);
                    getActivity().startActivity(shareIntent);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //购物车
            case R.id.cart_btn:
                // Without authorization this only starts Taobao login; the cart is not opened
                // afterwards, so the user has to tap again.
                if (!hasALIBCAuthor) {
                    ALilogin();
                } else {
                    AlibcBasePage alibcBasePage = new AlibcMyCartsPage();
                    AlibcTrade.show(getActivity(),
                            alibcBasePage,
                            alibcShowParams,
                            null,
                            exParams,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    //交易成功
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                        //加入购物车成功
                                        ToastUtils.showShort("加购成功");
                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        //支付成功
                                        ToastUtils.showShort("支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    ToastUtils.showShort("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                                }
                            });
                }
                break;
            //订单
            case R.id.order_btn:
                if (!hasALIBCAuthor) {
                    ALilogin();
                } else {
                    // Same flow as the cart, but for the orders page with orderType and true.
                    AlibcBasePage alibcBasePage = new AlibcMyOrdersPage(orderType, true);
                    AlibcTrade.show(getActivity(),
                            alibcBasePage,
                            alibcShowParams,
                            null,
                            exParams,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    //交易成功
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                        //加入购物车成功
                                        ToastUtils.showShort("加购成功");
                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        //支付成功
                                        ToastUtils.showShort("支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    ToastUtils.showShort("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                                }
                            });
                }
                break;
            //添加订单
            case R.id.add_record_btn:
                if (!userUtil.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), AddOrderRecordActivity.class));
                }
                break;
            //我的足迹
            case R.id.foot_print_btn:
                if (!userUtil.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), FootPrintActivity.class));
                }
                break;
            //专属海报
            case R.id.poster_btn:
                if (userUtil.isLogin()) {
                    Intent posterIntent = new Intent(getActivity(), H5Activity.class);
                    posterIntent.putExtra("title", "专属海报");
                    posterIntent.putExtra("linkUrl", "https://203.0.113.10/frame-admin/business/poster.html?token=" + userUtil.getToken());
                    posterIntent.putExtra("type", 2);
                    getActivity().startActivity(posterIntent);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //专属链接
            case R.id.link_btn:
                if (userUtil.isLogin()) {
                    Intent linkIntent = new Intent(getActivity(), H5Activity.class);
                    linkIntent.putExtra("title", "专属链接");
                    linkIntent.putExtra("linkUrl", "https://203.0.113.10/frame-admin/business/mylink.html?token=" + userUtil.getToken());
                    linkIntent.putExtra("type", 2);
                    getActivity().startActivity(linkIntent);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //领奖金
            case R.id.encouraging_gold_btn:
                // Opening the bonus page is left to whichever subscriber handles MainSkipEvent on
                // the default bus.
                EventBus.getDefault().post(new MainSkipEvent(1));
                break;
            //提现
            case R.id.withdraw_money_btn:
                if (!userUtil.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent withDrawIntent = new Intent(getActivity(), WithDrawMoneyActivity.class);
                    // Unlike the earnings tile, this sends the numeric totalMoney field, not the
                    // parsed text.
                    withDrawIntent.putExtra("totalMoney", totalMoney);
                    getActivity().startActivity(withDrawIntent);
                }
                break;
            //帮助中心
            case R.id.help_btn:
                getActivity().startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            //淘宝授权
            case R.id.authorization_btn:
                // The one entry that toggles: login when unauthorized, logout when authorized.
                if (!hasALIBCAuthor) {
                    ALilogin();
                } else {
                    ALiLogout();
                }
                break;
            //绑定手机号
            case R.id.bind_phone_btn:
                if (userUtil.isLogin()) {
                    // A non-empty stored phone counts as already bound, so the bind screen opens
                    // only when the phone is empty.
                    if (!TextUtils.isEmpty(userUtil.getUserData().getPhone())) {
                        ToastUtils.showShort("您已经绑定过手机号");
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                    }
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //加入代理
            case R.id.join_agency_btn:
                // No login check here; refreshUI only makes this row visible to logged-in users
                // with an empty or "0" status.
                showJoinDialog();
                break;
            case R.id.tg_tv:
                // joinQQGroup returns false when no installed app can open the QQ link.
                if (!joinQQGroup()) {
                    ToastUtils.showShort("未安装手Q或安装的版本不支持");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog replaces any earlier one; confirming sends the token and invite code to the
     * presenter, whose result comes back through onJoinProxySuccess or onJoinProxyFailure.
     */
    private void showJoinDialog() {
        joinAgencyDialog = JoinAgencyDialog.newInstance();
        joinAgencyDialog
                .setOnSureClickListener(new JoinAgencyDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick(String inviteCode) {
                        // A local UserUtil shadows the field and reads the token at confirm time
                        // rather than at the last refresh.
                        UserUtil userUtil = new UserUtil();
                        mPresenter.joinProxy(userUtil.getToken(), inviteCode);
                    }
                });
        joinAgencyDialog.show(getChildFragmentManager(), "updateNickNameDialog");
    }

    /**
     * 呼起手Q申请加群
     *
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    private boolean joinQQGroup() {
        // Builds a deep link with the scheme the QQ client handles, with AppConstants.JOIN_QQ_KEY
        // appended to the encoded URL parameter.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + AppConstants.JOIN_QQ_KEY));
        boolean result = false;
        // startActivity throws when no activity matches the link; catching it turns that case into
        // a false result instead of a crash.
        try {
            startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * On success, the flag and label are reset together so the next tap on the toggle starts login
     * again.
     */
    private void ALiLogout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                hasALIBCAuthor = false;
                homeFunctionItemView.setText("淘宝授权");
                ToastUtils.showShort("淘宝登出成功");
                // Logs the SDK session after logout for debugging.
                LogUtils.d("ALibc", "" + AlibcLogin.getInstance().getSession());
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort("淘宝登出失败");
            }
        });
    }

    /**
     * Opens the Alibc login UI. On success, both the flag and the toggle label flip; on failure
     * only a toast shows and hasALIBCAuthor keeps its value.
     */
    private void ALilogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                hasALIBCAuthor = true;
                homeFunctionItemView.setText("取消授权");
                ToastUtils.showShort("淘宝授权成功");
                LogUtils.d("ALibc", "i ->" + AlibcLogin.getInstance().getSession());
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort("淘宝授权失败");
            }
        });
    }

    /**
     * Left empty; the join-agency request shows its dialog through loading() instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Closes the progress dialog opened by loading().
        dismissProgressDialog();
    }

    @Override
    public void onGetWalletSuccess(WalletModel model) {
        // With null data the texts reset to "0" but totalMoney keeps its earlier value.
        if (model.getData() != null) {
            totalMoney = model.getData().getCanPresented();
            // The number is turned into text by string concatenation, so the earnings tile later
            // parses this same string back.
            totalMoneyTv.setText(model.getData().getCanPresented() + "");
            hygxTv.setText(model.getData().getMyTeamIssued() + "");
            hysTv.setText(model.getData().getMyTeamCount() + "");
        } else {
            totalMoneyTv.setText("0");
            hygxTv.setText("0");
            hysTv.setText("0");
        }
    }

    @Override
    public void onGetWalletFailure(BaseModel model) {
        // Shows the server message; the figures keep whatever they showed before.
        ToastUtils.showShort(model.getMsg());
    }

    @Override
    public void loading() {
        // Called by the presenter when the join-agency request starts.
        showProgressDialog("申请加入代理...");
    }

    @Override
    public void onJoinProxySuccess(UserModel model) {
        // The response may arrive after the fragment has detached; with no activity, all UI work
        // and the save are skipped.
        if (getActivity() != null) {
            // Hides the progress indicator on the join dialog itself, not the fragment's.
            joinAgencyDialog.dismissProgressDialog();

            Gson gson = new Gson();
            // The returned user is stored as JSON under "sp_user" before refreshUI, so the redraw
            // runs after the saved user has changed.
            String spUser = gson.toJson(model);
            SpUtils.putString("sp_user", spUser);
            refreshUI();

        }
    }

    @Override
    public void onJoinProxyFailure(BaseModel model) {
        if (getActivity() != null) {
            // On failure the stored user is left unchanged; the dialog's indicator closes and the
            // server message shows.
            joinAgencyDialog.dismissProgressDialog();
            ToastUtils.showShort(model.getMsg());
        }
    }
}
