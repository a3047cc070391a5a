/*
 * Checks PhoneRegisterActivity against the stub server. It covers requesting an SMS code,
 * registering with that code and an inviter id, and then logging in with the new account. It also
 * covers the client-side refusal of empty fields and the server's answer to a wrong code. askCode
 * types a phone and taps the code button, and fill types all four fields and taps register. The
 * server's lastSms and userByPhone supply the real code, and also show that no code or account was
 * created.
 */
package com.solderio.tk.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.login.LoginActivity;
import com.solderio.tk.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PhoneRegisterActivityTest extends ServerTestBase {
    private static final String PHONE = "13900000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private PhoneRegisterActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
    }

    @Test
    public void registerWithInvitationCodeOpensLoginAndTheNewAccountLogsIn() throws Exception {
        TextView codeBtn = askCode(PHONE);
        // Right after a request the button is disabled and counts down, with its text ending in
        // the resend label.
        assertTrue(codeBtn.getText().toString().endsWith("重新发送"));
        assertFalse(codeBtn.isEnabled());
        waitFor(() -> "验证码已经发送到手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server recorded for this phone is typed in, so registration can only
        // succeed if the code request reached the server.
        fill(PHONE, server.lastSms(PHONE), "pass01", "10000");
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The invite field ends up on the server as the new user's inviterId.
        assertEquals("10000", server.userByPhone(PHONE).inviterId);

        // Registering finishes the activity and starts LoginActivity; that intent is replayed into
        // a real LoginActivity to log in with the new password.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("pass01");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(PHONE, new UserUtil().getUserData().getPhone());

        // Two minutes of looper time lets the countdown run out, after which the button must show
        // its initial label and be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("获取验证码", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // With no phone the button stays enabled, so no countdown starts.
        assertTrue(askCode("").isEnabled());
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Each call leaves one of phone, code or password empty, and each gets its own toast; the
        // invite field is empty in all of them.
        fill("", "1", "p", "");
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        fill(PHONE, "", "p", "");
        assertEquals("请输入您收到的验证码", ShadowToast.getTextOfLatestToast());
        fill(PHONE, "1", "", "");
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        // Neither a code nor an account may exist afterwards, which shows the refusals happened
        // before any request.
        assertNull(server.lastSms(PHONE));
        assertNull(server.userByPhone(PHONE));
    }

    @Test
    public void wrongCodeAnswersTheServersMessage() throws Exception {
        askCode(PHONE);
        waitFor(() -> server.lastSms(PHONE) != null);
        // The "x" prefix guarantees a code that differs from the real one, so the server's own
        // error text must come back and no account may appear.
        fill(PHONE, "x" + server.lastSms(PHONE), "pass01", "");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(server.userByPhone(PHONE));
    }

    private TextView askCode(String phone) {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        activity.findViewById(R.id.get_code_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) activity.findViewById(R.id.get_code_btn);
    }

    private void fill(String phone, String code, String pass, String invite) {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(code);
        ((EditText) activity.findViewById(R.id.password_et)).setText(pass);
        ((EditText) activity.findViewById(R.id.invite_id)).setText(invite);
        activity.findViewById(R.id.register_btn).performClick();
    }
}
