/*
 * Tests the change-password screen. It is reached from settings, where the old password is checked
 * by the server and the new one must be typed twice. A successful change closes the screen, starts
 * login and makes only the new password work. Empty fields, a mismatch and a logged-out user are
 * each refused by the app before any request. nextStarted() pops the next started intent and
 * checks its target, so each started screen must be popped in the order it was started.
 */
package com.solderio.tk.module.forget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.module.setting.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePassActivityTest extends ServerTestBase {
    private static final String PHONE = "13800000000";

    @Test
    public void changedFromSettingsTheNewPasswordLogsIn() throws Exception {
        login(PHONE, "123456");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings entry starts the change-password screen, and that intent is used to build
        // it so the test runs the real path.
        settings.findViewById(R.id.change_pass).performClick();
        Intent next = nextStarted(ChangePassActivity.class);
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class, next).setup().get();
        fill(activity, "123456", "654321", "654321");
        waitFor(activity::isFinishing);
        assertEquals("更新成功，请重新登录", ShadowToast.getTextOfLatestToast());
        nextStarted(LoginActivity.class);
        // After the change the old password gets the server's wrong-password message, while the
        // new one returns status 100, the status also seen on the unchanged account in the other
        // test.
        assertEquals("密码错误", api().login(PHONE, "123456").toBlocking().first().getMsg());
        assertEquals(100, api().login(PHONE, "654321").toBlocking().first().getStatus());
    }

    @Test
    public void emptyFieldsMismatchAndLoggedOutAreRefused() {
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // Each call leaves earlier fields filled so only one check fails. The toasts are read at
        // once without waiting, so these checks run before any network call, in this order: old,
        // new, repeat, match, login.
        fill(activity, "", "a", "a");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "o", "", "a");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "o", "a", "");
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "o", "a", "b");
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        fill(activity, "o", "a", "a");
        // Every field is valid but no one is logged in, so the login check comes last.
        assertEquals("请重新登录之后在进行该操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOldPasswordAnswersTheServersMessage() throws Exception {
        login(PHONE, "123456");
        ChangePassActivity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // A wrong old password gets the server's message as a toast. The screen stays open and the
        // old password still returns status 100.
        fill(activity, "12345", "654321", "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(100, api().login(PHONE, "123456").toBlocking().first().getStatus());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees the next screen
     * started after it.
     */
    private Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Sets all three fields, then taps confirm, so every call submits whatever it was given.
     */
    private void fill(ChangePassActivity activity, String old, String pass, String repeat) {
        ((EditText) activity.findViewById(R.id.old_pass_et)).setText(old);
        ((EditText) activity.findViewById(R.id.new_pass_et)).setText(pass);
        ((EditText) activity.findViewById(R.id.repeat_new_et)).setText(repeat);
        activity.findViewById(R.id.confirm_btn).performClick();
    }
}
