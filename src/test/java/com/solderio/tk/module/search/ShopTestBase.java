package com.solderio.tk.module.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solderio.tk.ServerTestBase;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Helpers of the shopping tests: pulls, list rows, the paid trade, the server's catalogue. */
public abstract class ShopTestBase extends ServerTestBase {

    /** Idles on until the refresh layout has finished refreshing and loading more. */
    protected void settle(View layout) throws Exception {
        final SmartRefreshLayout l = (SmartRefreshLayout) layout;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !l.isRefreshing() && !l.isLoading();
        });
    }

    /** Pulls the refresh layout down (refresh) or up (load more), after any running one ends. */
    protected void pull(View layout, boolean down) throws Exception {
        settle(layout);
        drag(layout, down);
        SmartRefreshLayout l = (SmartRefreshLayout) layout;
        assertTrue(down ? l.isRefreshing() : l.isLoading());
    }

    /** Loads more while the server is down (that load fails), then loads more again with it up. */
    protected void pullUpAgainAfterAFailure(View layout) throws Exception {
        int port = server.getPort();
        server.stop();
        pull(layout, false);
        settle(layout);
        server.start(port);
        pull(layout, false);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A bound row of the list, as the list shows it (tapping it is tapping the product). */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The trade page reports these orders paid (only tests may say so). */
    protected static void pay(Long... orders) {
        AlibcTradeResult result = new AlibcTradeResult();
        result.resultType = AlibcResultType.TYPEPAY;
        result.payResult.paySuccessOrders = Arrays.asList(orders);
        AlibcTrade.lastCallback.onTradeSuccess(result);
    }

    /** Empties the server's catalogue. */
    protected void noProducts() throws Exception {
        java.lang.reflect.Field f = ApiServer.class.getDeclaredField("products");
        f.setAccessible(true);
        ((List<?>) f.get(server)).clear();
    }
}
