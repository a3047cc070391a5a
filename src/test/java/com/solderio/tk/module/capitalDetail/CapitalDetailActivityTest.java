/*
 * Tests the capital detail screen against the stub server. The screen shows the total amount it
 * was opened with and lists the member's withdrawal requests newest first, ten per page, with a
 * further page loaded by pulling up. A load that fails while the server is down does not stop the
 * next pull from working. The withdraw button passes the same total on to the withdraw screen. A
 * member with no withdrawals sees the empty view instead of the list.
 */
package com.solderio.tk.module.capitalDetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;
import com.solderio.tk.module.capitalDetail.ui.CapitalDetailActivity;
import com.solderio.tk.module.withdrawMoney.WithDrawMoneyActivity;

import org.junit.Test;

public class CapitalDetailActivityTest extends MoneyTestBase {

    @Test
    public void listsWithdrawalsPageByPageAndOpensWithdraw() throws Exception {
        String token = member("13900000005", "", "880000000001", "880000000002", "880000000007").getToken();
        for (int i = 1; i <= 11; i++) {
            // Eleven requests with amounts 1 + i/100 give 1.01 up to 1.11, so the newest (i = 11,
            // "1.11") must come first and the oldest (1.01) lands alone on the second page.
            api().applyPresented(token, "张三", "zs@example.com", String.valueOf(1 + i / 100.0)).toBlocking().first();
        }
        Activity activity = open(CapitalDetailActivity.class, 13.2);
        View root = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals("13.2", text(root, R.id.cash_btn));
        // Ten rows, not eleven: the first request loads one page of ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("提现 ¥1.11", row(list, 0, R.id.money));
        assertEquals("审核中", row(list, 0, R.id.state));
        assertEquals(View.GONE, activity.findViewById(R.id.no_order_view).getVisibility());
        SmartRefreshLayout layout = (SmartRefreshLayout) activity.findViewById(R.id.refresh_layout);
        int port = server.getPort();
        // The port is kept so the server can come back on the same address the app already uses.
        server.stop();
        pullUp(layout);
        // The load must finish, and fail, with the server down before it is restarted, so the
        // second pull is a fresh request rather than the first one succeeding late.
        waitFor(() -> idleFor(1000) && !layout.isLoading());
        server.start(port);
        // A second pull after the failure must still load the missing eleventh row, here index 10.
        pullUp(layout);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("提现 ¥1.01", row(list, 10, R.id.money));
        click(root, R.id.withdraw_btn);
        // The total given to open() at the start is forwarded unchanged as the totalMoney extra.
        assertEquals(13.2, started(WithDrawMoneyActivity.class).getDoubleExtra("totalMoney", 0), 1e-9);
    }

    @Test
    public void withoutWithdrawalsShowsTheEmptyView() throws Exception {
        member("13900000006", "");
        Activity activity = open(CapitalDetailActivity.class, 0);
        // With no withdrawals the whole refresh layout is hidden, not just left with an empty
        // list.
        waitFor(() -> activity.findViewById(R.id.refresh_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_order_view).getVisibility());
    }
}
