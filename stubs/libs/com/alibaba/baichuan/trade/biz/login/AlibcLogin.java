// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry here serves.
// Taobao sign-in: showLogin asks the user, in a dialog over the app's current activity, to
// authorise; OK makes a session with a random id, Cancel fails. logout drops the session.
package com.alibaba.baichuan.trade.biz.login;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solderio.tk.app.AppConfig;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new AlertDialog.Builder(AppConfig.getInstance().getCurrentActivity())
                .setMessage("Authorise this app to use your Taobao account?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String id = UUID.randomUUID().toString().replace("-", "");
                        session = new Session("tb_" + id.substring(0, 8), id);
                        callback.onSuccess(0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFailure(1, "The user cancelled the authorisation");
                    }
                })
                .show();
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0);
    }

    public Session getSession() {
        return session;
    }

    public static class Session {
        public final String nick;
        public final String openId;

        Session(String nick, String openId) {
            this.nick = nick;
            this.openId = openId;
        }

        @Override
        public String toString() {
            return "Session{nick=" + nick + ", openId=" + openId + "}";
        }
    }
}
