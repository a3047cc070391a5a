/*
 * Tests the footprint screen, the list of products the logged-in user opened. The first test opens
 * two products from the home list and one from search, waiting for the server's count each time,
 * then expects the three titles newest first. The second test adds twelve footprints directly
 * through the API and pages through them ten at a time. It then refreshes back to the first page
 * and clears everything, leaving the empty view both at once and after reopening. open() must run
 * before title() or shown(), since both read the fields it sets.
 */
package com.solderio.tk.module.footprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.search.ShopTestBase;
import com.solderio.tk.module.search.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FootPrintActivityTest extends ShopTestBase {
    private FootPrintActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Builds and binds a fresh view holder of type 0 for the position, so a row can be read even
     * if the RecyclerView has not laid it out.
     */
    private String title(int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.product_name)).getText().toString();
    }

    @Test
    public void listsTheProductsOpenedFromHomeAndSearchNewestFirst() throws Exception {
        final String token = login("13800000000", "123456").getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> count(home) == 10);
        row(home, 0).performClick();
        // Each wait confirms the footprint reached the server before the next tap, so the three
        // are stored in a known order.
        waitFor(() -> footprints(token) == 1);
        row(home, 1).performClick();
        waitFor(() -> footprints(token) == 2);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler);
        waitFor(() -> count(found) == 10);
        row(found, 0).performClick();
        waitFor(() -> footprints(token) == 3);

        open();
        waitFor(() -> count(list) == 3);
        // Newest first: the search result opened last is at index 0, and the first home row is at
        // index 2.
        assertEquals(Arrays.asList("纯棉短袖T恤女宽松", "辣条零食小包装", "原木抽纸24包整箱"), Arrays.asList(title(0), title(1), title(2)));
    }

    /**
     * Counts only the first page, page index 0. That is enough here because the tests stay at or
     * below three entries when they call it.
     */
    private int footprints(String token) {
        return api().getBrowseFootprints(0, token).toBlocking().first().getData().getData().size();
    }

    @Test
    public void pagesRefreshesAndClearsAll() throws Exception {
        String token = login("13800000000", "123456").getToken();
        for (int i = 1; i <= 12; i++) {
            api().addBrowseFootPrint(token, "p" + i).toBlocking().first();
        }
        open();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last loaded row, then idling the main looper, puts the list at its end
        // so the pull-up that follows loads more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Twelve footprints give a first page of 10 and a second page of the remaining 2, so the
        // count reaches 12.
        pullUpAgainAfterAFailure(activity.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        // The list goes back to the top and the clock moves on 2 seconds so pending posts from the
        // earlier load can run before the pull-down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        drag(activity.findViewById(R.id.refresh_layout), true);
        // A pull-down refresh reloads only the first page, so the count drops from 12 back to 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The right-hand top button clears all footprints. The server count is then checked to be
        // 0, not only the screen.
        activity.findViewById(R.id.top_text_right).performClick();
        waitFor(() -> shown(R.id.no_view));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api().getBrowseFootprints(0, token).toBlocking().first().getData().getData().size());
        open();
        // A newly opened screen with no footprints hides the refresh layout and shows only the
        // empty view.
        waitFor(() -> shown(R.id.no_view) && !shown(R.id.refresh_layout));
    }
}
