package com.solderio.tk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solderio.tk.app.Api;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.module.login.model.UserModel;
import com.solderio.tk.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Shared helper of the job tests: the replacement server on loopback, the app pointed at it
 * through the sp_server_url setting, and a wait that idles the main looper until answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // a fresh Glide each test: an image load that an earlier test left unfinished would keep
        // the same load waiting here
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        server = new ApiServer();
        server.start(0);
        SpUtils.putString("sp_server_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (answers arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected Api api() {
        return RetrofitHelper.getInstance("http://203.0.113.10/").getRetrofit().create(Api.class);
    }

    /** Registers a phone account on the server, with the code the server texted. */
    protected void register(String phone, String password, String invitationCode) {
        api().getVerifyCode(phone).toBlocking().first();
        api().register(phone, password, server.lastSms(phone), invitationCode).toBlocking().first();
    }

    /** Logs in on the server and saves the account as LoginActivity does. */
    protected UserModel.UserEntity login(String phone, String password) {
        UserModel user = api().login(phone, password).toBlocking().first();
        SpUtils.putString("sp_user", new Gson().toJson(user));
        SpUtils.putString("sp_pass", password);
        return user.getData();
    }

    /** Drags the refresh layout down (refresh) or up (load more) by 200 px. */
    protected static void drag(View layout, boolean down) {
        float[] ys = down ? new float[]{100, 200, 300, 300} : new float[]{300, 200, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(0, i * 10, actions[i], 50, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
