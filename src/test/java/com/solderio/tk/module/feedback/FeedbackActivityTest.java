/*
 * Tests the feedback screen. It checks that a description is required, that the user must be
 * logged in, and that a chosen problem type and contact are stored. A blank description refused by
 * the server leaves the screen open, and when no type is tapped the stored type is 0. Each submit
 * goes through one helper that types the description and taps confirm.
 */
package com.solderio.tk.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class FeedbackActivityTest extends ServerTestBase {
    private FeedbackActivity activity;

    /**
     * Only the description is set here, so the type and contact fields keep whatever earlier steps
     * left in them.
     */
    private void submit(String description) {
        ((EditText) activity.findViewById(R.id.description_et)).setText(description);
        activity.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() throws Exception {
        login("13800000000", "123456");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.type2).performClick();
        ((EditText) activity.findViewById(R.id.contact_et)).setText("qq 12345");
        // Tapping type2 beforehand is what makes the stored problemType 1 checked below.
        submit("闪退了");
        waitFor(() -> activity.isFinishing());
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        ApiServer.Feedback stored = server.feedbacks().get(0);
        // The stored user id 10000 belongs to the account logged in with 13800000000.
        assertEquals("10000 闪退了 1 qq 12345", stored.userId + " " + stored.contents + " " + stored.problemType + " " + stored.contactWay);
    }

    @Test
    public void emptyLoggedOutAndRefusedOnesStayAndTheFirstKindIsDefault() throws Exception {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        submit("");
        assertEquals("请详细描述你的问题", ShadowToast.getTextOfLatestToast());
        submit("页面打不开");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        login("13800000000", "123456");
        // A single space passes the app's own empty check but is refused by the server, so the
        // toast is awaited rather than read at once.
        submit(" ");
        waitFor(() -> "请填写问题描述".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        submit("页面打不开");
        waitFor(() -> activity.isFinishing());
        // Index 0 is the only accepted submission: the three refused attempts stored nothing. The
        // type is 0 because no type was tapped.
        ApiServer.Feedback stored = server.feedbacks().get(0);
        assertEquals("页面打不开 0", stored.contents + " " + stored.problemType);
    }
}
