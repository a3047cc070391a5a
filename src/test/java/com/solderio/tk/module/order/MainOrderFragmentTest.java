/*
 * Checks the order tab of MainActivity against orders seeded on the stub server for a new member.
 * It covers the default list, the shared-order and invalid-order buttons, row formatting, the help
 * link, the empty state, load-more, and reload on resume. openOrders creates the member with its
 * orders and opens the ll3 tab. It keeps the fragment root, its RecyclerView and the
 * ActivityController, which the second test uses to pause and resume the activity.
 */
package com.solderio.tk.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;
import com.solderio.tk.module.help.HelpDetailActivity;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.order.ui.MainOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

public class MainOrderFragmentTest extends MoneyTestBase {
    private View root;
    private RecyclerView list;
    private ActivityController<MainActivity> controller;

    private String openOrders(String phone, String... orderNos) {
        String token = member(phone, "", orderNos).getToken();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.getWindow().getDecorView(), R.id.ll3);
        root = fragment(main, MainOrderFragment.class).getView();
        list = (RecyclerView) root.findViewById(R.id.recycler);
        return token;
    }

    /**
     * Compares one bound row's order number, type, expected reward and payout state, each with the
     * prefix the row adds to it.
     */
    private void rowIs(int position, String no, String kind, String reward, String state) {
        assertEquals("订单号：" + no, row(list, position, R.id.order_id));
        assertEquals(kind, row(list, position, R.id.order_type_tv));
        assertEquals("预计可获得 : " + reward, row(list, position, R.id.get));
        assertEquals(state, row(list, position, R.id.day_remain));
    }

    @Test
    public void listsOwnSharedAndInvalidOrdersByItsButtons() throws Exception {
        String[] all = new String[12];
        for (int i = 0; i < 12; i++) {
            // Numbers are zero-padded to two digits, so i = 0 gives 880000000001 and i = 11 gives
            // 880000000012; seven of these twelve appear in the default list and four under the
            // shared-order button.
            all[i] = String.format("8800000000%02d", i + 1);
        }
        String token = openOrders("13900000003", all);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        rowIs(0, "880000000012", "网购订单", "6.90", "还剩14天发放");
        rowIs(6, "880000000010", "网购订单", "2.00", "已发放");
        // The date row is compared with the created time the server returns for the first order,
        // formatted with the same pattern, so the check does not depend on when seeding ran.
        long created = api().getOrderList(token, 0, "0,1", "0").toBlocking().first().getData().getData().get(0).getCreated();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(created), row(list, 0, R.id.order_date));
        click(root, R.id.btn_friend);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        rowIs(0, "880000000006", "分享订单", "8.70", "还剩7天发放");
        rowIs(3, "880000000005", "分享订单", "2.40", "已发放");
        click(root, R.id.btn_useless);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        rowIs(0, "880000000008", "网购订单", "5.90", "已失效");
        click(root, R.id.question_btn);
        assertEquals("4", started(HelpDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void emptyListShowsHintAndLoadMoreAppendsTheEmptyNextPage() throws Exception {
        String token = openOrders("13900000004", "880000000001", "880000000002");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View empty = root.findViewById(R.id.no_order_view);
        assertEquals(View.GONE, empty.getVisibility());
        SmartRefreshLayout layout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        // A pull-up must start loading, and once loading ends the count stays at 2 because the
        // next page is empty.
        pullUp(layout);
        assertTrue(layout.isLoading());
        waitFor(() -> idleFor(1000) && !layout.isLoading());
        assertEquals(2, list.getAdapter().getItemCount());
        api().addOrder(token, "880000000003").toBlocking().first();
        // Pausing and resuming the activity makes the fragment reload, which picks up the order
        // added directly through the API and brings the count to 3.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        click(root, R.id.btn_useless);
        // With no invalid orders, the list is hidden and the empty hint and show_view appear;
        // going back to btn_my must bring the list back and hide the hint.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_view).getVisibility());
        click(root, R.id.btn_my);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
