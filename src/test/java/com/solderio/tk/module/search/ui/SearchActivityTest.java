/*
 * Drives the search screen against the stub shop server that ShopTestBase provides, and checks
 * four things: keyword results and the empty view, the filter dialog and the back button,
 * re-sorting by each tab together with paging by pull, and product taps that ask for login before
 * opening a trade page. Each test starts only after the first page of ten rows has loaded. The
 * search helper types into the screen and the name helper reads it back.
 */
package com.solderio.tk.module.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.search.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Every test shares one activity and its list, and setup recreates both for each test, so no test
 * sees another's state.
 */
public class SearchActivityTest extends ShopTestBase {
    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler);
        // The first page holds ten rows, so every test starts from a full first page.
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void typedKeywordListsMatchesAndTheButtonsWork() throws Exception {
        search("鞋");
        // Only two products match this keyword, so the list shrinks from ten rows to two.
        waitFor(() -> count(list) == 2);
        assertEquals("1百搭小白鞋女", name(0));
        assertEquals("1轻便透气跑步鞋", name(1));

        search("没有这种东西");
        // A keyword with no matches swaps the list for the no-results view, and the refresh layout
        // is hidden rather than left empty.
        waitFor(() -> activity.findViewById(R.id.no_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_layout).getVisibility());

        click(activity.findViewById(R.id.sifting_btn));
        // The filter dialog is found by its tag in the activity's own fragment manager, and
        // closing it must remove it from there.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("siftingDialog");
        click(dialog.getView().findViewById(R.id.close_btn));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("siftingDialog"));

        click(activity.findViewById(R.id.back_btn));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachSortTabAsksAgainAndPullingUpAppendsPages() throws Exception {
        // Each row holds the expected first two names for one sort tab, in the order the loop
        // below selects them.
        String[][] firstTwo = {{"轻便透气跑步鞋", "持久不脱色口红"}, {"氨基酸温和洁面乳", "辣条零食小包装"},
                {"原木抽纸24包整箱", "辣条零食小包装"}, {"轻便透气跑步鞋", "无线蓝牙耳机"}, {"纯棉短袖T恤女宽松", "高腰阔腿牛仔裤"}};
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.select_tab);
        for (int i = 0; i < 5; i++) {
            final String[] expected = firstTwo[i];
            // The index (i + 1) % 5 visits tabs 1, 2, 3, 4 and then 0. Every select therefore
            // changes the selection and fires a new request, which reselecting tab 0 would not.
            tabs.getTabAt((i + 1) % 5).select();
            // Names are compared with the leading "1" prefix that each rendered product name
            // carries.
            waitFor(() -> ("1" + expected[0]).equals(name(0)) && ("1" + expected[1]).equals(name(1)));
        }
        View refresh = activity.findViewById(R.id.refresh_layout);
        // The expected size is min(30, pages * 10), so the pulls should give 20, 30 and then 30
        // rows. The third pull adds nothing because this sort has thirty products.
        for (int pages = 2; pages <= 4; pages++) {
            // The list is scrolled to its last row before each pull so that the pull counts as
            // loading more.
            list.scrollToPosition(count(list) - 1);
            pull(refresh, false);
            settle(refresh);
            assertEquals(Math.min(30, pages * 10), count(list));
        }
        // Position 29 is the last of the thirty rows.
        assertEquals("1洗衣凝珠52颗", name(29));
        list.scrollToPosition(0);
        // Pulling down from the top reloads page one, so the list drops back to ten rows.
        pull(refresh, true);
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void openingAProductAsksLoginThenTradesOrSaysItHasNoDetails() throws Exception {
        click(row(list, 0));
        // Before login, tapping a product only starts the login screen.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login("13800000000", "123456");
        click(row(list, 2));
        // The third row has no detail page, so a toast is shown and no activity starts.
        assertEquals("该商品暂无商品详情", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        click(row(list, 0));
        // After login, the first row opens the trade URL with that product's id and the coupon
        // flag.
        assertEquals(server.baseUrl() + "item.html?id=p1&coupon=1", next().getDataString());
        pay(880000000002L);
        // The paid order must appear in the server's order list for the account, and as its only
        // entry.
        waitFor(() -> server.ordersOf("10000").equals(Collections.singletonList("880000000002")));
    }

    private void search(String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.input_et);
        input.setText(keyword);
        // Sending the search IME action does what the keyboard's search key would do.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs the work this posted, so the request is under way before the
        // caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A position past the end gives an empty string rather than an exception, so waitFor
     * conditions can keep polling while the list is being replaced.
     */
    private String name(int position) {
        return count(list) > position ? text(row(list, position), R.id.product_name) : "";
    }
}
