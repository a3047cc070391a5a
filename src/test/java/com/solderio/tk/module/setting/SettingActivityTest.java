/*
 * Tests the settings screen: the cache size reading and clearing it, the version shown on the
 * about screen, and which screen each row opens when logged in or logged out. The opens helper
 * clicks a view and names the next started activity. The text helper reads a TextView on the
 * settings screen.
 */
package com.solderio.tk.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.setting.ui.AboutUsActivity;
import com.solderio.tk.module.setting.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class SettingActivityTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingActivity settings;

    private String opens(int id) {
        settings.findViewById(id).performClick();
        // The short class name is relative to the app package, which is why the expected names
        // begin with a dot. getNextStartedActivity consumes the intent, so each call sees only the
        // latest start.
        return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCacheVersionAndOpensScreens() throws Exception {
        login("13800000000", "123456");
        File page = new File(app.getCacheDir(), "page.tmp");
        // The file is written before the activity is built, so the size shown on creation already
        // includes it.
        Files.write(page.toPath(), new byte[30000]);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 30000 bytes divided by 1024 is about 29.30 KB. The check uses >= 29.29 so other cache
        // files can only raise the figure, and it requires the text to end in "KB".
        assertTrue(Double.parseDouble(text(R.id.cache_size).replace("KB", "")) >= 29.29);
        settings.findViewById(R.id.clear_cache).performClick();
        // After clearing, the size is shown in the byte format, and the test file is gone from
        // disk.
        assertEquals("0.0Byte", text(R.id.cache_size));
        assertFalse(page.exists());

        assertEquals(".module.setting.ui.AboutUsActivity", opens(R.id.about_us));
        // The about screen is built separately because opens only checks the intent that was
        // started.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version_name_tv)).getText().toString());

        assertEquals(".module.feedback.FeedbackActivity", opens(R.id.feed_back));
        assertEquals(".module.forget.ui.ChangePassActivity", opens(R.id.change_pass));
    }

    @Test
    public void loggedOutFeedbackAndPasswordAskToLogIn() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // When nobody is logged in, the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.login_out).getVisibility());
        // Feedback and change-password redirect to login when nobody is logged in.
        assertEquals(".module.login.LoginActivity", opens(R.id.feed_back));
        assertEquals(".module.login.LoginActivity", opens(R.id.change_pass));
    }
}
