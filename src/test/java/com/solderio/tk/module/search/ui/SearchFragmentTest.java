/*
 * Opens the main activity, switches to the one-yuan tab and finds the SearchFragment it shows. It
 * then tests that fragment against the stub server: the title, the hidden search field and back
 * button, login before trading, the filter dialog, the sort tabs, paging and the empty view.
 * joinOneYuan edits the server's in-memory catalogue through reflection so the group grows past
 * one page.
 */
package com.solderio.tk.module.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.search.ShopTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

public class SearchFragmentTest extends ShopTestBase {
    private SearchFragment tab;
    private View root;
    private RecyclerView list;

    @Before
    public void openOneYuanTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking this tab adds the SearchFragment to the main activity's fragment manager.
        click(main.findViewById(R.id.ll_yyg));
        // The loop keeps the last SearchFragment it finds. If none is found, tab stays null and
        // the next line fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) {
                tab = (SearchFragment) f;
            }
        }
        root = tab.getView();
        list = (RecyclerView) root.findViewById(R.id.recycler);
        // The one-yuan group starts with five products, which is fewer than one page.
        waitFor(() -> count(list) == 5);
    }

    @Test
    public void listsTheOneYuanGroupAndOpensItsProducts() throws Exception {
        assertEquals("一元购", text(root, R.id.title_tv));
        // In this tab the fragment hides the keyword field and the back button that the search
        // activity shows.
        assertEquals(View.GONE, root.findViewById(R.id.input_et).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.back_btn).getVisibility());
        assertEquals("1氨基酸温和洁面乳", text(row(list, 0), R.id.product_name));

        click(row(list, 0));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        login("13800000000", "123456");
        click(row(list, 4));
        // The fifth row opens the trade URL for its own product id with the coupon flag.
        assertEquals(server.baseUrl() + "item.html?id=p28&coupon=1", next().getDataString());
        pay(880000000003L);
        waitFor(() -> server.ordersOf("10000").equals(Collections.singletonList("880000000003")));

        click(root.findViewById(R.id.sifting_btn));
        // Here the filter dialog lives in the fragment's child manager, not in the activity's
        // manager.
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag("siftingDialog"));
    }

    @Test
    public void sortTabsPagingAndTheEmptyView() throws Exception {
        TabLayout tabs = (TabLayout) root.findViewById(R.id.select_tab);
        tabs.getTabAt(3).select();
        waitFor(() -> "1辣条零食小包装".equals(text(row(list, 0), R.id.product_name)));
        tabs.getTabAt(4).select();
        waitFor(() -> "1桌面收纳盒三件套".equals(text(row(list, 0), R.id.product_name)));

        View refresh = root.findViewById(R.id.refresh_layout);
        // With only five products there is no second page, so pulling up from the last row leaves
        // five rows.
        list.scrollToPosition(4);
        pull(refresh, false);
        settle(refresh);
        assertEquals(5, count(list));

        // After the join, a refresh gives ten rows and the next page brings the list to 15. So the
        // group now holds fifteen products: one full page and half of a second.
        joinOneYuan(12);
        list.scrollToPosition(0);
        pull(refresh, true);
        waitFor(() -> count(list) == 10);
        list.scrollToPosition(9);
        pullUpAgainAfterAFailure(refresh);
        settle(refresh);
        assertEquals(15, count(list));

        noProducts();
        list.scrollToPosition(0);
        pull(refresh, true);
        // Once the catalogue has no products, a refresh shows the empty view and hides the refresh
        // layout.
        waitFor(() -> root.findViewById(R.id.no_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refresh.getVisibility());
    }

    /** The first n products of the catalogue join the one-yuan group too (five are in it already). */
    @SuppressWarnings("unchecked")
    private void joinOneYuan(int n) throws Exception {
        // The test depends on ApiServer having a private field named products, and on each product
        // having a mutable list field named groups.
        Field f = ApiServer.class.getDeclaredField("products");
        f.setAccessible(true);
        // subList throws if the catalogue holds fewer than n products.
        for (Object p : ((List<?>) f.get(server)).subList(0, n)) {
            Field g = p.getClass().getDeclaredField("groups");
            g.setAccessible(true);
            List<String> groups = (List<String>) g.get(p);
            // The check keeps the group name from being added a second time to products already in
            // the group.
            if (!groups.contains("一元购")) {
                groups.add("一元购");
            }
        }
    }
}
