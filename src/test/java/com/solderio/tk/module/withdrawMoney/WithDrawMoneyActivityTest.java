/*
 * Tests the withdraw screen, opened with 3.2 as the amount available. fill types the amount, name
 * and account and presses withdraw. It returns the activity, so a test can wait on its
 * isFinishing. One test checks that a withdrawal is saved on the server and locally, fills the
 * form next time and appears in the capital detail list. The other checks the client-side refusals
 * and a server refusal.
 */
package com.solderio.tk.module.withdrawMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;
import com.solderio.tk.module.capitalDetail.ui.CapitalDetailActivity;
import com.solderio.tk.utils.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WithDrawMoneyActivityTest extends MoneyTestBase {

    /**
     * Only the first three values are used. The test cases pass a fourth, which is the expected
     * toast.
     */
    private static Activity fill(Activity a, String... moneyNameAccount) {
        int[] ids = {R.id.get_money_et, R.id.name_et, R.id.account_et};
        for (int i = 0; i < 3; i++) {
            ((EditText) a.findViewById(ids[i])).setText(moneyNameAccount[i]);
        }
        click(a.getWindow().getDecorView(), R.id.withdraw_btn);
        return a;
    }

    @Test
    public void withdrawIsRecordedSavedAndListed() throws Exception {
        member("13900000007", "", "880000000001");
        Activity first = open(WithDrawMoneyActivity.class, 3.2);
        assertEquals("当前可提现资金：3.2元", text(first.getWindow().getDecorView(), R.id.can_take_tv));
        // fill runs once, right away. The method reference then polls until the activity finishes
        // after the server accepts.
        waitFor(fill(first, "2.5", "张三", "zs@example.com")::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The account is saved on the server, and the real name in the local user data.
        assertEquals("zs@example.com", server.userByPhone("13900000007").zfbNo);
        assertEquals("张三", new UserUtil().getUserData().getRealName());

        Activity second = open(WithDrawMoneyActivity.class, 3.2);
        // A second withdraw screen is prefilled with the saved name and account.
        assertEquals("张三", text(second.getWindow().getDecorView(), R.id.name_et));
        assertEquals("zs@example.com", text(second.getWindow().getDecorView(), R.id.account_et));
        RecyclerView list = (RecyclerView) open(CapitalDetailActivity.class, 3.2).findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The capital detail list shows the withdrawal as a single row.
        assertEquals("提现 ¥2.5", row(list, 0, R.id.money));
    }

    @Test
    public void refusesMissingFieldsTooMuchAndWhatTheServerRefuses() throws Exception {
        member("13900000008", "", "880000000001");
        Activity a = open(WithDrawMoneyActivity.class, 3.2);
        // The cases are: empty amount, missing name, missing account, 3.3 against 3.2 available,
        // and "." which is refused as a missing amount.
        String[][] cases = {{"", "张三", "zs", "请输入需要提现的金额!"}, {"1", "", "zs", "请输入真实姓名!"},
                {"1", "张三", "", "请输入支付宝账号!"}, {"3.3", "张三", "zs", "提现金额不能超过可用金额"},
                {".", "张三", "zs", "请输入需要提现的金额!"}};
        for (String[] c : cases) {
            fill(a, c);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts reached the server, since no real name was saved.
        assertNull(server.userByPhone("13900000008").realName);
        // Withdrawing all 3.2 succeeds.
        waitFor(fill(a, "3.2", "张三", "zs")::isFinishing);
        // The new screen still shows 3.2 available, so 0.1 passes the client check. Only the
        // server refuses it, with a different message from the client-side one.
        Activity again = fill(open(WithDrawMoneyActivity.class, 3.2), "0.1", "张三", "zs");
        waitFor(() -> "提现金额不能超过可提现金额".equals(ShadowToast.getTextOfLatestToast()));
        // After a server refusal, the screen stays open.
        assertFalse(again.isFinishing());
    }
}
