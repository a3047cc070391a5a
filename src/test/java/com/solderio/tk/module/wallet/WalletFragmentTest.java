/*
 * Tests the wallet tab of the main activity. When logged in, it checks that the server's figures
 * appear in the labels, and that each button opens its screen or switches to the order tab. When
 * logged out, it checks the zero figures, that buttons send the user to login, and that two tip
 * dialogs open and close. openWallet builds the main activity and switches to the wallet tab.
 */
package com.solderio.tk.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;
import com.solderio.tk.module.capitalDetail.ui.CapitalDetailActivity;
import com.solderio.tk.module.h5.H5Activity;
import com.solderio.tk.module.help.HelpDetailActivity;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.order.ui.MainOrderFragment;
import com.solderio.tk.module.successInvite.ui.SuccessInviteActivity;
import com.solderio.tk.module.wallet.ui.WalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletFragmentTest extends MoneyTestBase {
    private MainActivity main;
    private View root;

    private void openWallet() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.getWindow().getDecorView();
        // The ll2 tab shows the wallet fragment. The tests also click it again to return from the
        // order tab.
        click(root, R.id.ll2);
    }

    @Test
    public void showsTheServersFiguresAndOpensItsScreens() throws Exception {
        // The first member has two orders. The second, invited by the first, has one. The labels
        // below show what the server computes from these.
        String me = member("13900000001", "", "880000000001", "880000000003").getId();
        member("13900000002", me, "880000000002");
        String token = login("13900000001", "123456").getToken();
        openWallet();
        // The test waits only on the total, because that value arrives with the figures the other
        // labels use.
        waitFor(() -> text(root, R.id.total_money).equals("3.49"));
        assertEquals("最新获得 0.29", text(root, R.id.recently_money));
        assertEquals("待发放（10.9元）", text(root, R.id.dff_tv));
        assertEquals("已发放（3.2元）", text(root, R.id.yff_tv));
        assertEquals("好友贡献奖励金（0.29元）", text(root, R.id.hygx_tv));
        assertEquals("成功邀请好友1人", text(root, R.id.yq_tv));

        click(root, R.id.yff_btn);
        // The detail screen receives the paid-out amount of 3.2 as its totalMoney extra.
        assertEquals(3.2, started(CapitalDetailActivity.class).getDoubleExtra("totalMoney", 0), 1e-9);
        click(root, R.id.cgyq_btn);
        started(SuccessInviteActivity.class);
        click(root, R.id.look_bound_btn);
        Intent share = started(H5Activity.class);
        // The share link contains the logged-in token.
        assertEquals("https://203.0.113.10/frame-admin/business/share.html?token=" + token, share.getStringExtra("linkUrl"));
        click(root, R.id.question_img);
        // The help button opens the detail entry with id "2".
        assertEquals("2", started(HelpDetailActivity.class).getStringExtra("id"));
        // These two buttons switch the main activity to the order fragment instead of starting a
        // screen. Clicking ll2 returns to the wallet for the next button.
        for (int id : new int[]{R.id.dff_btn, R.id.hygx_btn}) {
            click(root, id);
            assertFalse(fragment(main, MainOrderFragment.class).isHidden());
            click(root, R.id.ll2);
        }
    }

    @Test
    public void loggedOutShowsZerosSendsToLoginAndExplainsBonus() {
        openWallet();
        // When logged out, the total and latest figures show two decimals, while the bracketed
        // figures show a bare 0.
        assertEquals("0.00", text(root, R.id.total_money));
        assertEquals("最新获得 0.00", text(root, R.id.recently_money));
        assertEquals("待发放（0元）", text(root, R.id.dff_tv));
        assertEquals("已发放（0元）", text(root, R.id.yff_tv));
        assertEquals("好友贡献奖励金（0元）", text(root, R.id.hygx_tv));
        assertEquals("成功邀请好友0人", text(root, R.id.yq_tv));
        // Each of these buttons needs a login, so it starts the login screen instead.
        for (int id : new int[]{R.id.yff_btn, R.id.cgyq_btn, R.id.look_bound_btn}) {
            click(root, id);
            started(LoginActivity.class);
        }
        // Each row gives a dialog's title, its fragment tag and a phrase its content must contain.
        String[][] dialogs = {{"如何获取鼓励金", "getMoneySkillDialog", "首页直接领券购买"}, {"鼓励金提升攻略", "getMoneySkillDialog1", "经常使用淘优优"}};
        int[] buttons = {R.id.get_bonus_btn, R.id.skill_up_btn};
        for (int i = 0; i < 2; i++) {
            click(root, buttons[i]);
            // The dialogs are added to the wallet fragment's child manager, so they are looked up
            // there.
            DialogFragment dialog = (DialogFragment) fragment(main, WalletFragment.class).getChildFragmentManager().findFragmentByTag(dialogs[i][1]);
            assertEquals(dialogs[i][0], text(dialog.getView(), R.id.title_tv));
            assertTrue(text(dialog.getView(), R.id.content_tv).contains(dialogs[i][2]));
            click(dialog.getView(), R.id.close_btn);
            // The close button removes the dialog.
            assertFalse(dialog.isAdded());
        }
    }
}
