/*
 * Tests the help center. It opens a topic to its questions, and tapping a question toggles its
 * answer and colours its title. The QQ service button starts an intent with a QQ SDK URI. Topics
 * still appear from a cache when the server cannot be reached. The static helpers read the adapter
 * of the activity's recycler_view and bind rows outside layout.
 */
package com.solderio.tk.module.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HelpCenterActivityTest extends ServerTestBase {

    private static RecyclerView.Adapter list(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    /**
     * Creates a new holder of type 0 on each call, so the row returned is detached from the list
     * and separate from any earlier call's row.
     */
    private static View row(Activity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).createViewHolder(activity.findViewById(R.id.recycler_view), 0);
        list(activity).bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void topicOpensItsQuestionsAndAnswersToggle() throws Exception {
        HelpCenterActivity center = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // Five topics come from the stub server. Waiting on the adapter count makes sure the
        // request has finished.
        waitFor(() -> list(center).getItemCount() == 5);
        View topic = row(center, 0);
        assertEquals("新手指南", text(topic, R.id.title));
        topic.performClick();
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, next()).setup().get();
        waitFor(() -> list(detail).getItemCount() == 2);
        View question = row(detail, 0);
        View answer = question.findViewById(R.id.help_center_answer);
        assertEquals("如何领券购买？", text(question, R.id.tv_problem));
        assertEquals(View.GONE, answer.getVisibility());
        // The answer visibility changes on the same bound holder, so the click handler works on
        // that row's own views.
        question.findViewById(R.id.help_center_problem).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // 0xFFFF9500 is an opaque ARGB colour the question title takes while its answer is open.
        assertEquals(0xFFFF9500, ((TextView) question.findViewById(R.id.tv_problem)).getCurrentTextColor());
        question.findViewById(R.id.help_center_problem).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        center.findViewById(R.id.service_qq).performClick();
        // Only the URI prefix is checked, so the rest of the url parameter may change freely.
        assertTrue(next().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
    }

    @Test
    public void topicsComeFromTheCacheWhenTheServerFails() throws Exception {
        HelpCenterActivity online = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        waitFor(() -> list(online).getItemCount() == 5);
        // Pointing the saved server URL at port 1 on localhost makes the next screen's request
        // fail. The online screen above has already filled the cache.
        SpUtils.putString("sp_server_url", "http://127.0.0.1:1/");
        HelpCenterActivity offline = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // The offline screen still reaches five topics with the same first title, which can only
        // come from the cache.
        waitFor(() -> list(offline).getItemCount() == 5);
        assertEquals("新手指南", text(row(offline, 0), R.id.title));
    }
}
