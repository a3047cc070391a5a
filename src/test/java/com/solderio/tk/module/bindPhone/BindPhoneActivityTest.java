/*
 * Tests binding a phone number to an account that has none. Before each test wxLogin creates such
 * an account on the replacement server, saved under sp_user as login does. One test reaches
 * BindPhoneActivity from MainActivity, binds with the texted code and checks the saved user, its
 * new token and the main screen's answer afterwards; the other checks that empty fields and a
 * wrong code are refused and leave the server's phone unset.
 */
package com.solderio.tk.module.bindPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneActivityTest extends ServerTestBase {
    private static final String PHONE = "13900000002";
    private UserModel.UserEntity user;

    @Before
    public void weChatAccount() {
        UserModel model = api().wxLogin("wx-9", "", "Wei").toBlocking().first();
        SpUtils.putString("sp_user", new Gson().toJson(model));
        user = model.getData();
    }

    @Test
    public void phoneBoundFromMineIsSavedAndMineSaysItIsBound() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After ll4 is clicked and pending main-looper work runs, the bind_phone_btn click must
        // start BindPhoneActivity.
        main.get().findViewById(R.id.ll4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.bind_phone_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is paused while the bind screen runs and resumed afterwards, so the second
        // click comes after its resume step.
        main.pause();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        askCode(activity);
        // server.lastSms gives the code the server sent to PHONE during askCode.
        bind(activity, PHONE, server.lastSms(PHONE));
        waitFor(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A new UserUtil reads what was saved, so these checks cover the stored user, not just the
        // screen.
        UserUtil saved = new UserUtil();
        assertEquals(PHONE, saved.getUserData().getPhone());
        // The saved token must match the server's current one and differ from the one at login,
        // while the username is kept.
        assertEquals(server.userById(user.getId()).token, saved.getToken());
        assertFalse(user.getToken().equals(saved.getToken()));
        assertEquals("Wei", saved.getUserData().getUsername());

        main.resume();
        main.get().findViewById(R.id.bind_phone_btn).performClick();
        assertEquals("您已经绑定过手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        // Opened directly with no intent extras; these checks do not depend on how the screen is
        // reached.
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // The empty phone is checked before the code, so the code here never comes into play.
        bind(activity, "", "1");
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        bind(activity, PHONE, "");
        assertEquals("请输入您收到的验证码", ShadowToast.getTextOfLatestToast());
        askCode(activity);
        // Prefixing x makes the code wrong while the phone is the one the code was sent to.
        bind(activity, PHONE, "x" + server.lastSms(PHONE));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The server's stored phone stays null after the refusal.
        assertNull(server.userById(user.getId()).phone);
    }

    private void askCode(BindPhoneActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(PHONE);
        activity.findViewById(R.id.get_code_btn).performClick();
        // The toast appears only after the server answers, so it is waited for.
        waitFor(() -> "验证码已经发送到手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Does not wait; callers wait for or assert the outcome themselves, since local checks answer
     * at once and server checks later.
     */
    private void bind(BindPhoneActivity activity, String phone, String code) {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(code);
        activity.findViewById(R.id.bind_btn).performClick();
    }
}
