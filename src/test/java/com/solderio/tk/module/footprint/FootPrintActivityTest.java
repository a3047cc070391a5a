package com.solderio.tk.module.footprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.h5.H5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FootPrintActivityTest extends ServerTestBase {
    private FootPrintActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String title(int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.product_name)).getText().toString();
    }

    @Test
    public void listsTheGoodsOpenedInH5Activity() throws Exception {
        String token = login("13800000000", "123456").getToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("linkUrl", "http://203.0.113.10/item.html?id=p9").putExtra("goodsId", "p9");
        Robolectric.buildActivity(H5Activity.class, intent).setup();
        waitFor(() -> api().getBrowseFootprints(0, token).toBlocking().first().getData().getData().size() == 1);
        open();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("每日坚果大礼包", title(0));
    }

    @Test
    public void pagesRefreshesAndClearsAll() throws Exception {
        String token = login("13800000000", "123456").getToken();
        for (int i = 1; i <= 12; i++) {
            api().addBrowseFootPrint(token, "p" + i).toBlocking().first();
        }
        open();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(activity.findViewById(R.id.refresh_layout), false);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        drag(activity.findViewById(R.id.refresh_layout), true);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        activity.findViewById(R.id.top_text_right).performClick();
        waitFor(() -> shown(R.id.no_view));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api().getBrowseFootprints(0, token).toBlocking().first().getData().getData().size());
        open();
        waitFor(() -> shown(R.id.no_view) && !shown(R.id.refresh_layout));
    }
}
