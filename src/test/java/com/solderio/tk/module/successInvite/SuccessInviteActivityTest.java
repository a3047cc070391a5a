/*
 * Tests the list of successful invitees. Eleven accounts registered under one member fill a page
 * of ten, and pulling up loads the eleventh. The call button's dialog shares the app with the
 * member's token in the link, and a member with no invitees sees the empty view.
 */
package com.solderio.tk.module.successInvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;
import com.solderio.tk.module.successInvite.ui.SuccessInviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SuccessInviteActivityTest extends MoneyTestBase {

    @Test
    public void listsInviteesPageByPageAndSharesTheApp() throws Exception {
        String me = member("13900000011", "").getId();
        // i runs from 20 to 30, which registers eleven phone numbers, each with me as the inviter.
        for (int i = 20; i <= 30; i++) {
            register("139000000" + i, "123456", me);
        }
        String token = login("13900000011", "123456").getToken();
        Activity activity = Robolectric.buildActivity(SuccessInviteActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The oldest invitee is listed first.
        assertEquals("13900000020", row(list, 0, R.id.phone));
        pullUp(activity.findViewById(R.id.refresh_layout));
        // The second page holds only the one remaining invitee, so the count reaches 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("13900000030", row(list, 10, R.id.phone));

        click(list.getChildAt(0), R.id.call_btn);
        // Item 2 of the dialog is the share choice, and it starts a send intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());
        // endsWith is used because the share text has words before the link, and the link carries
        // the logged-in token.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "frame-admin/business/share.html?token=" + token));
        // A toast reports that sharing succeeded.
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutInviteesShowsTheEmptyView() throws Exception {
        member("13900000012", "");
        Activity activity = Robolectric.buildActivity(SuccessInviteActivity.class).setup().get();
        // With no invitees, the empty view is shown and the refresh layout is hidden.
        waitFor(() -> activity.findViewById(R.id.no_order_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_layout).getVisibility());
    }
}
