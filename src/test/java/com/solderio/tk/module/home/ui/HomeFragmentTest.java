/*
 * Tests the home tab of the main screen against the shop stub server. It covers the banner,
 * categories, zones and product list, and search opened from a category, the search button or a
 * zone. It also covers loading and refreshing pages, and the empty view. Opening a product first
 * asks for login, then opens the trade page and records paid orders, refusing a repeated order.
 * @Before opens the main screen and waits for the first ten products, so every test starts with
 * that page loaded. next() pops started intents in order, so each check reads the intent its own
 * tap started.
 */
package com.solderio.tk.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.solderio.tk.R;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.mine.ui.MineFragment;
import com.solderio.tk.module.order.ui.MainOrderFragment;
import com.solderio.tk.module.search.ShopTestBase;
import com.solderio.tk.module.search.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HomeFragmentTest extends ShopTestBase {
    private MainActivity main;
    private RecyclerView products;

    /**
     * Ten products is the first page, and the paging counts below start from it.
     */
    @Before
    public void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        products = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> count(products) == 10);
    }

    @Test
    public void homeShowsTheServersPageAndOpensSearches() throws Exception {
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.function_recycler);
        waitFor(() -> count(categories) == 10 && ((ImageView) main.findViewById(R.id.img5)).getDrawable() != null);
        // The banner's first child is taken to be its ViewPager, and three slides are expected
        // from the server.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals("女装", text(row(categories, 0), R.id.text));
        assertEquals("今日爆款", text(main.getWindow().getDecorView(), R.id.title1));
        assertEquals("达人精挑细选", text(main.getWindow().getDecorView(), R.id.name5));
        assertEquals("1原木抽纸24包整箱", text(row(products, 0), R.id.product_name));

        // Category position 2 opens search with categoryId "3" and its own title.
        row(categories, 2).performClick();
        Intent intent = next();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("美妆", intent.getStringExtra("title"));
        assertEquals("3", intent.getStringExtra("categoryId"));

        main.findViewById(R.id.search_btn).performClick();
        // The plain search button starts search with no extras at all, unlike a category or a
        // zone.
        assertNull(next().getExtras());

        main.findViewById(R.id.zone5).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler);
        // Zone 5 opens a search with six results, the zone's title and the input box hidden.
        waitFor(() -> count(found) == 6);
        assertEquals("好货推荐", text(search.getWindow().getDecorView(), R.id.title_tv));
        assertEquals(View.GONE, search.findViewById(R.id.input_et).getVisibility());

        main.findViewById(R.id.to_mine).performClick();
        waitFor(() -> fragment(MineFragment.class) != null && !fragment(MineFragment.class).isHidden());
    }

    @Test
    public void pullingPagesRefreshesAndShowsNoProducts() throws Exception {
        View refresh = main.findViewById(R.id.refresh_layout);
        NestedScrollView scroll = (NestedScrollView) main.findViewById(R.id.nested_scroll);
        // Scrolling past the end clamps to the bottom, so the pull that follows loads more rather
        // than refreshing.
        scroll.scrollTo(0, 100000);
        pull(refresh, false);
        waitFor(() -> count(products) == 20);
        // Index 10 is the first product of the second page.
        assertEquals("1纯牛奶24盒整箱", text(row(products, 10), R.id.product_name));

        scroll.scrollTo(0, 0);
        // After scrolling back to the top, a pull-down refresh keeps only the first page of 10.
        pull(refresh, true);
        waitFor(() -> count(products) == 10);

        // noProducts() makes the server answer with no products, so the next refresh shows the
        // empty view and hides the list.
        noProducts();
        pull(refresh, true);
        waitFor(() -> main.findViewById(R.id.no_order_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, products.getVisibility());
    }

    @Test
    public void openingAProductAsksLoginThenTradesAndRecordsThePaidOrders() throws Exception {
        // Without login the product tap starts the login screen instead of a trade page.
        row(products, 0).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login("13800000000", "123456");
        row(products, 0).performClick();
        String coupon = server.baseUrl() + "item.html?id=p29&coupon=1";
        // The trade library's last opened page and the started intent carry the same coupon URL.
        assertEquals(coupon, AlibcTrade.lastPage.getUrl());
        assertEquals(coupon, next().getDataString());
        // Paying two order ids makes the server record both for user 10000.
        pay(880000000001L, 880000000005L);
        waitFor(() -> server.ordersOf("10000").containsAll(Arrays.asList("880000000001", "880000000005")));
        row(products, 0).performClick();
        next();
        // Reporting 880000000001 a second time gets a toast saying that order was already
        // submitted.
        pay(880000000001L);
        waitFor(() -> "订单号880000000001已被提交".equals(ShadowToast.getTextOfLatestToast()));

        // The ll3 tab shows the order fragment, whose list is looked up from that fragment's view.
        click(main.findViewById(R.id.ll3));
        final RecyclerView orders = (RecyclerView) fragment(MainOrderFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> count(orders) == 1);
        assertEquals("订单号：880000000001", text(row(orders, 0), R.id.order_id));

        ((NestedScrollView) main.findViewById(R.id.nested_scroll)).scrollTo(0, 100000);
        pull(main.findViewById(R.id.refresh_layout), false);
        waitFor(() -> count(products) == 20);
        // Index 17 is on the second page, and that product has no details, so a toast is shown and
        // no intent is started.
        row(products, 17).performClick();
        assertEquals("该商品暂无商品详情", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached yet,
     * which is why the mine check tests for null before isHidden().
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
