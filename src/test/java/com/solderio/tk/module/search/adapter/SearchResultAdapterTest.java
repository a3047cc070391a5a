/*
 * Checks how a product card in SearchActivity's result list is bound for a logged-out user, a
 * plain member and the seeded agent. Rows are bound on demand through ShopTestBase.row, so each
 * change of login is seen by binding the row again. The coupon label shows only when the product
 * has a coupon. The earnings row and its divider line show only for the agent.
 */
package com.solderio.tk.module.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.module.search.ShopTestBase;
import com.solderio.tk.module.search.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchResultAdapterTest extends ShopTestBase {

    @Test
    public void cardShowsShopMarkPricesSalesCouponAndEarningsOnlyForAnAgent() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // The list must hold ten products from the stub server before any row is bound.
        waitFor(() -> count(list) == 10);
        View taobao = row(list, 0);
        assertEquals(R.mipmap.icon_tb, mark(taobao));
        assertEquals(R.mipmap.icon_tm, mark(row(list, 1)));
        assertEquals("¥39.90", text(taobao, R.id.origin_price));
        assertEquals("¥29.90", text(taobao, R.id.sale_price));
        assertEquals("月售5230", text(taobao, R.id.month_sale));
        assertEquals("券 ¥10", text(taobao, R.id.coupon));
        assertEquals(View.VISIBLE, taobao.findViewById(R.id.coupon).getVisibility());
        // Row 2 has no coupon, so its coupon label must be hidden.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.coupon).getVisibility());
        assertEquals(View.GONE, taobao.findViewById(R.id.coupon_view).getVisibility());

        register("13900000001", "123456", "");
        login("13900000001", "123456");
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.coupon_view).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.spit_line).getVisibility());

        login("13800000000", "123456");
        View agent = row(list, 0);
        assertEquals(View.VISIBLE, agent.findViewById(R.id.coupon_view).getVisibility());
        assertEquals(View.VISIBLE, agent.findViewById(R.id.spit_line).getVisibility());
        assertEquals("自购赚 ¥3.20", text(agent, R.id.self_buy));
        assertEquals("分享赚 ¥2.60", text(agent, R.id.share_buy));
    }

    /**
     * The shop mark is an ImageSpan over the first character of the product name; the resource id
     * its drawable came from tells the two shop marks apart.
     */
    private static int mark(View card) {
        Spanned name = (Spanned) ((TextView) card.findViewById(R.id.product_name)).getText();
        ImageSpan[] spans = name.getSpans(0, 1, ImageSpan.class);
        return shadowOf(spans[0].getDrawable()).getCreatedFromResId();
    }
}
