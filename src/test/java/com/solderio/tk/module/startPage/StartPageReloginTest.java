/*
 * Tests how the splash screen logs in again from saved credentials: a phone account, an account
 * saved by wxLogin, a relogin that fails, and a saved user whose login type is unknown. In every
 * case the main activity must still open. start builds the splash screen, waits until the given
 * condition shows the relogin has been answered, and then advances the clock one second to let the
 * splash delay end.
 */
package com.solderio.tk.module.startPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.utils.SpUtils;
import com.solderio.tk.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartPageReloginTest extends ServerTestBase {

    @Test
    public void savedPhoneAccountLogsInAgainAndOpensMain() throws Exception {
        // The token from this first login is kept so that a new token can be detected.
        final String old = login("13800000000", "123456").getToken();
        // A changed saved token shows that the splash screen logged in again and stored the reply.
        start(() -> !old.equals(new UserUtil().getToken()));
        // The new token must be the one the server now holds for this phone, and the saved
        // password must be kept.
        assertEquals(server.userByPhone("13800000000").token, new UserUtil().getToken());
        assertEquals("123456", SpUtils.getString("sp_pass", ""));
    }

    @Test
    public void savedWeChatAccountLogsInThroughWxLogin() throws Exception {
        final UserModel.UserEntity user = saveWeChat("wx-7", "Wei");
        start(() -> !user.getToken().equals(new UserUtil().getToken()));
        assertEquals(server.userById(user.getId()).token, new UserUtil().getToken());
        // A relogin through wxLogin saves login type "1" and keeps the saved openid.
        assertEquals("1", new UserUtil().getUserData().getLoginType());
        assertEquals("wx-7", SpUtils.getString("sp_wx_openid", ""));
    }

    @Test
    public void failedReloginClearsTheSavedKeysAndStillOpensMain() throws Exception {
        String token = login("13800000000", "123456").getToken();
        // Changing the password on the server makes the saved password "123456" fail, so the
        // relogin fails.
        api().updatePassword(token, "123456", "654321").toBlocking().first();
        // The wx keys are saved as well, so the test also proves a failure clears them.
        saveWeChatKeys("wx-7", "Wei");
        // The saved user is emptied on failure. The loop below checks that every related key is
        // blank too, using each key as the assertion message.
        start(() -> SpUtils.getString("sp_user", "").isEmpty());
        for (String key : new String[]{"sp_pass", "sp_wx_openid", "sp_wx_name", "sp_wx_icon"}) {
            assertEquals(key, "", SpUtils.getString(key, ""));
        }
    }

    @Test
    public void savedAccountOfUnknownLoginTypeStillOpensMain() throws Exception {
        login("13800000000", "123456");
        // Blanks the login type with a text replace. This relies on the Gson JSON containing
        // exactly "loginType":"0".
        SpUtils.putString("sp_user", SpUtils.getString("sp_user", "").replace("\"loginType\":\"0\"", "\"loginType\":\"\""));
        start(() -> SpUtils.getString("sp_user", "").isEmpty());
    }

    private void start(java.util.concurrent.Callable<Boolean> answered) throws Exception {
        Robolectric.buildActivity(StartPageActivity.class).setup();
        waitFor(answered);
        // The one-second advance happens only after the answer arrives, so the delay that starts
        // main is counted from there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private UserModel.UserEntity saveWeChat(String openid, String name) {
        // toBlocking().first() waits for the RxJava call and returns its first reply.
        UserModel user = api().wxLogin(openid, "", name).toBlocking().first();
        // The reply is stored as Gson JSON under sp_user, so the splash screen finds a saved user.
        SpUtils.putString("sp_user", new com.google.gson.Gson().toJson(user));
        saveWeChatKeys(openid, name);
        return user.getData();
    }

    private void saveWeChatKeys(String openid, String name) {
        SpUtils.putString("sp_wx_openid", openid);
        SpUtils.putString("sp_wx_name", name);
        // The icon key is stored as an empty string.
        SpUtils.putString("sp_wx_icon", "");
    }
}
