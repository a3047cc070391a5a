/*
 * Logs in, shows the user's name on the mine tab of the main activity, and opens settings from
 * there. It then logs out and checks three things: the logout button hides, the saved credentials
 * are blanked, and resuming the main activity resets the mine tab to its logged-out labels.
 */
package com.solderio.tk.module.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingLogoutTest extends ServerTestBase {

    @Test
    public void logoutClearsTheSavedUserAndMineShowsLoggedOut() throws Exception {
        login("13800000000", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The ll4 tab switches the main activity to the mine page. The idle after it lets the page
        // finish loading.
        main.get().findViewById(R.id.ll4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same TextView is read before and after logout, which shows the label is updated in
        // place on resume.
        final TextView name = (TextView) main.get().findViewById(R.id.login_btn);
        assertEquals("官方代理", name.getText().toString());
        main.get().findViewById(R.id.setting_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // Pausing main here lets the later resume replay the return from settings, which is when
        // the mine tab refreshes.
        main.pause();
        // Settings is built from the intent main actually started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        View loginOut = settings.findViewById(R.id.login_out);
        assertEquals(View.VISIBLE, loginOut.getVisibility());
        loginOut.performClick();
        assertEquals(View.GONE, loginOut.getVisibility());
        // With a null default, an empty string proves the keys were overwritten with "" rather
        // than removed.
        assertEquals("", SpUtils.getString("sp_user", null));
        assertEquals("", SpUtils.getString("sp_pass", null));

        main.resume();
        assertEquals("登录/注册", name.getText().toString());
        // The logged-out mine tab shows a total of 0 and hides the withdraw button.
        assertEquals("0", ((TextView) main.get().findViewById(R.id.total_money_tv)).getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.withdraw_money_btn).getVisibility());
        // A freshly created settings screen also sees no user and hides logout.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.login_out).getVisibility());
    }
}
