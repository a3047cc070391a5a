/*
 * Boots the app under Robolectric the way a launcher would: it starts the activity named by the
 * package's launch intent, lets three seconds of main-looper time pass, then starts whatever
 * activity that one launched next. Once the R.id.recycler list there has rows, it walks the
 * window's visible views and prints each non-empty text.
 */
package com.solderio.tk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a phone's launcher does, under Robolectric, against the replacement server,
 * and prints what the main screen shows. Run it with the README's start command.
 */
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The first activity comes from the package's launch intent rather than a fixed class, so
        // the test follows the app's real entry point.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Time passes on the main looper so delayed work of the first screen runs and it can start
        // the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        final Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Rows arrive from the server on other threads, so waitFor polls until the adapter reports
        // at least one.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        StringBuilder screen = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), screen);
        System.out.println(main.getClass().getSimpleName() + " shows:\n" + screen);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so returning here skips all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
