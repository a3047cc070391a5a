/*
 * Tests the login screen. A right password closes it and saves the token and password, while empty
 * fields are refused by the app and a wrong password by the server. Links open the forgot-password
 * and register screens. WeChat login first needs the com.tencent.mm launcher to be present. Its
 * reply, fed in through WXEntryActivity extras, logs in and saves the account and WeChat profile.
 * @Before opens a fresh screen and enter() fills both fields and taps login.
 */
package com.solderio.tk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.forget.ui.ForgotPassActivity;
import com.solderio.tk.module.register.PhoneRegisterActivity;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.UserUtil;
import com.solderio.tk.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void rightAccountAndPasswordSaveTheUserAndCloseTheScreen() throws Exception {
        enter("13800000000", "123456");
        waitFor(activity::isFinishing);
        assertEquals("\u767b\u5f55\u6210\u529f!", ShadowToast.getTextOfLatestToast());
        // The saved token must equal the one the stub server issued for this phone.
        assertEquals(server.userByPhone("13800000000").token, new UserUtil().getToken());
        assertEquals("123456", SpUtils.getString("sp_pass", ""));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        // The empty checks answer at once without a request, so the toasts are read straight away.
        enter("", "123456");
        assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u6216\u8d26\u6237\u540d", ShadowToast.getTextOfLatestToast());
        enter("13800000000", "");
        assertEquals("\u8bf7\u8f93\u5165\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        enter("13800000000", "12345");
        // A wrong password is refused by the server. The screen stays open and no user is saved.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(new UserUtil().isLogin());
    }

    @Test
    public void linksOpenForgotPasswordAndRegister() {
        activity.findViewById(R.id.forgot_pass_btn).performClick();
        assertEquals(ForgotPassActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.phone_register_btn).performClick();
        assertEquals(PhoneRegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatLoginNeedsWeChatThenSavesTheAccountFromItsReply() throws Exception {
        // No package is registered yet, so the first tap only shows a toast and starts nothing.
        activity.findViewById(R.id.wx_btn).performClick();
        assertEquals("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01", ShadowToast.getTextOfLatestToast());

        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering an activity with a MAIN and LAUNCHER filter under com.tencent.mm lets the
        // app find a launcher there, so the next tap starts it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        activity.findViewById(R.id.wx_btn).performClick();
        assertEquals(weChat, shadowOf(app).getNextStartedActivity().getComponent());

        // Building WXEntryActivity with openid, name and iconurl extras stands in for the reply,
        // and it finishes the login screen that is still open.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)
                .putExtra("openid", "wx-42").putExtra("name", "Wei").putExtra("iconurl", "http://x/w.png")).setup();
        waitFor(activity::isFinishing);
        UserUtil saved = new UserUtil();
        // Login type "1" marks the account saved from this reply. Its token must match the server
        // user with the saved id.
        assertEquals("1", saved.getUserData().getLoginType());
        assertEquals("Wei", saved.getUserData().getUsername());
        assertEquals(server.userById(saved.getUserData().getId()).token, saved.getToken());
        assertEquals("wx-42", SpUtils.getString("sp_wx_openid", ""));
        assertEquals("Wei", SpUtils.getString("sp_wx_name", ""));
        assertEquals("http://x/w.png", SpUtils.getString("sp_wx_icon", ""));
    }

    private void enter(String phone, String pass) {
        ((EditText) activity.findViewById(R.id.account)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(pass);
        activity.findViewById(R.id.login_btn).performClick();
    }
}
