/*
 * Exercises MineFragment inside MainActivity for a logged-out user, an agent with orders and a
 * plain member. It also covers the trade-SDK authorisation that gates the cart and order buttons.
 * Each test builds MainActivity and taps ll4 through openMine. The helpers read label texts,
 * encode row visibility as a digit string, and report the next started activity's intent. The
 * login set by the base class's login and register carries into the fragment, and the static
 * AlibcTrade.lastPage and lastCallback fields record what the trade buttons opened.
 */
package com.solderio.tk.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.wallet.ui.WalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends ServerTestBase {
    private MainActivity main;

    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.ll4);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each label is appended after a space and the leading space is trimmed, so two labels reading
     * "A" and "0" give "A 0".
     */
    private String texts(int... ids) {
        String s = "";
        for (int id : ids) {
            s += " " + ((TextView) main.findViewById(id)).getText();
        }
        return s.trim();
    }

    private String rows() {
        String s = "";
        // One digit per row in the order one_view, withdraw_money_btn, join_agency_btn, 1 for
        // VISIBLE and 0 otherwise; "110" means the first two rows show and the join row does not.
        for (int id : new int[]{R.id.one_view, R.id.withdraw_money_btn, R.id.join_agency_btn}) {
            s += main.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return s;
    }

    private Intent opened(int id) {
        click(id);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String opens(int id) {
        Intent next = opened(id);
        // Explicit intents are identified by their short class name, relative to the package and
        // so starting with a dot; intents without a component, such as the group link, are
        // identified by their data URI.
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName();
    }

    @Test
    public void loggedOutShowsZerosAndSendsGatedButtonsToLogin() throws Exception {
        openMine();
        waitFor(() -> ((ImageView) main.findViewById(R.id.icon)).getDrawable() != null);
        assertEquals("登录/注册 0 0 0", texts(R.id.login_btn, R.id.total_money_tv, R.id.hygx_tv, R.id.hys_tv));
        assertEquals("000", rows());
        // When nobody is logged in, each gated control must lead to LoginActivity, while settings
        // and help still open their own screens.
        for (int id : new int[]{R.id.icon, R.id.login_btn, R.id.total_money_view, R.id.hygx_view, R.id.hys_view,
                R.id.share_btn, R.id.poster_btn, R.id.link_btn, R.id.add_record_btn, R.id.foot_print_btn,
                R.id.withdraw_money_btn, R.id.bind_phone_btn}) {
            assertEquals(".module.login.LoginActivity", opens(id));
        }
        assertEquals(".module.setting.ui.SettingActivity", opens(R.id.setting_btn));
        assertEquals(".module.help.HelpCenterActivity", opens(R.id.help_btn));
        String qq = opens(R.id.tg_tv);
        assertTrue(qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && qq.endsWith("%26k%3DtkServiceGroupKey"));
        click(R.id.encouraging_gold_btn);
        // The encouraging gold button switches the main activity to the wallet tab, so
        // WalletFragment must be the only visible fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof WalletFragment, f.isVisible());
        }
    }

    @Test
    public void agentSeesWalletFiguresAndOpensScreens() throws Exception {
        String token = login("13800000000", "123456").getToken();
        api().addOrder(token, "880000000001,880000000002").toBlocking().first();
        openMine();
        waitFor(() -> texts(R.id.total_money_tv).equals("6.1"));
        assertEquals("官方代理 0.0 0", texts(R.id.login_btn, R.id.hygx_tv, R.id.hys_tv));
        assertEquals("110", rows());
        assertEquals(".module.personFile.PersonFileActivity", opens(R.id.icon));
        assertEquals(".addOrderRecord.AddOrderRecordActivity", opens(R.id.add_record_btn));
        assertEquals(".module.footprint.FootPrintActivity", opens(R.id.foot_print_btn));
        assertEquals("https://203.0.113.10/frame-admin/business/share.html?token=" + token,
                opened(R.id.share_btn).getStringExtra("linkUrl"));
        // The total row and the withdraw button both pass the same figure as the totalMoney double
        // extra; the zero delta makes the comparison exact.
        assertEquals(6.1, opened(R.id.total_money_view).getDoubleExtra("totalMoney", 0), 0);
        assertEquals(6.1, opened(R.id.withdraw_money_btn).getDoubleExtra("totalMoney", 0), 0);
        click(R.id.bind_phone_btn);
        assertEquals("您已经绑定过手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberSeesPhoneAsNameAndTheJoinRow() {
        register("13900000001", "pw1", "");
        login("13900000001", "pw1");
        openMine();
        assertEquals("13900000001", texts(R.id.login_btn));
        assertEquals("001", rows());
    }

    @Test
    public void taobaoAuthorisationGatesCartAndOrders() {
        openMine();
        // lastPage is cleared so that null afterwards shows that neither a denied nor a
        // just-granted authorisation opened a trade page.
        AlibcTrade.lastPage = null;
        click(R.id.cart_btn);
        // The negative button of the authorisation dialog denies and the positive one grants;
        // granting alone still opens no page, as the null check below shows.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("淘宝授权失败", ShadowToast.getTextOfLatestToast());
        click(R.id.order_btn);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("淘宝授权成功", ShadowToast.getTextOfLatestToast());
        assertNull(AlibcTrade.lastPage);

        String answer = "电商SDK出错,错误码=1 / 错误消息=This page can only be shown in the Taobao app";
        click(R.id.cart_btn);
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyCartsPage);
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
        // A cart-type result without a pay result is handed straight to the callback captured from
        // the last trade call, to check the add-to-cart toast.
        AlibcTradeResult cart = new AlibcTradeResult();
        cart.resultType = AlibcResultType.TYPECART;
        cart.payResult = null;
        AlibcTrade.lastCallback.onTradeSuccess(cart);
        assertEquals("加购成功", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the next assertion cannot pass on the identical error
        // toast left from the cart page.
        ShadowToast.reset();
        click(R.id.order_btn);
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyOrdersPage);
        assertEquals(answer, ShadowToast.getTextOfLatestToast());

        // Logging out of the trade SDK drops the authorisation, so the cart button shows the
        // dialog again and opens no page.
        click(R.id.authorization_btn);
        assertEquals("淘宝登出成功", ShadowToast.getTextOfLatestToast());
        AlibcTrade.lastPage = null;
        click(R.id.cart_btn);
        assertNull(AlibcTrade.lastPage);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
