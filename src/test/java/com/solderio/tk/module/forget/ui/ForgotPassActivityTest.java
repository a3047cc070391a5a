/*
 * Tests the forgotten-password screen. The code sent by SMS is read back from the stub server, and
 * the new password is set with it. On success the screen closes, login is started, and only the
 * new password works. Empty fields are refused by the app, and a wrong code is refused by the
 * server without changing the password. askCode() must run before a code can be read from
 * server.lastSms.
 */
package com.solderio.tk.module.forget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ForgotPassActivityTest extends ServerTestBase {
    private static final String PHONE = "13800000000";
    private ForgotPassActivity activity;

    /**
     * Runs before each test, so both tests start from a fresh screen with empty fields.
     */
    @Before
    public void open() {
        activity = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
    }

    @Test
    public void newPasswordWithTheTextedCodeReplacesTheOldOne() throws Exception {
        askCode();
        // The code passed in is the last SMS the stub server recorded for this phone number.
        fill(PHONE, server.lastSms(PHONE), "newpass");
        waitFor(activity::isFinishing);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("密码错误", api().login(PHONE, "123456").toBlocking().first().getMsg());
        assertEquals(100, api().login(PHONE, "newpass").toBlocking().first().getStatus());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        // The code and password values only need to be non-empty so that the phone check alone
        // fails. These toasts are synchronous, so no wait is needed.
        fill("", "1", "p");
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        fill(PHONE, "", "p");
        assertEquals("请输入您收到的验证码", ShadowToast.getTextOfLatestToast());
        fill(PHONE, "1", "");
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        askCode();
        // Prefixing "x" makes the code differ from the real one whatever its value.
        fill(PHONE, "x" + server.lastSms(PHONE), "newpass");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The original password still logs in, so the refused reset changed nothing.
        assertEquals(100, api().login(PHONE, "123456").toBlocking().first().getStatus());
    }

    /**
     * The phone number must be set before tapping, because the request uses it. The wait ensures
     * the server has recorded the SMS before lastSms is read.
     */
    private void askCode() throws Exception {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(PHONE);
        activity.findViewById(R.id.get_code_btn).performClick();
        waitFor(() -> "验证码已经发送到手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void fill(String phone, String code, String pass) {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(code);
        ((EditText) activity.findViewById(R.id.password_et)).setText(pass);
        activity.findViewById(R.id.sure_btn).performClick();
    }
}
