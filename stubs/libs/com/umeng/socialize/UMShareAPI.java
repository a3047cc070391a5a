// Stand-in for the UMeng share and WeChat sign-in SDK (com.umeng.socialize), which no registry here serves.
// Sign-in: doOauthVerify sends the user to the platform's app and keeps the listener waiting;
// the reply arrives as intent extras at WXCallbackActivity (or in onActivityResult) and is
// handed over: "error" -> onError, "cancel" -> onCancel, else onComplete with all the extras.
// getPlatformInfo answers from the last reply.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_GET_PROFILE = 2;
    public static final int REQUEST_AUTH = 10103;
    private static UMShareAPI instance;

    private SHARE_MEDIA waitingPlatform;
    private UMAuthListener waitingListener;
    private Map<String, String> lastReply;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(platform.packageName);
        if (intent == null) {
            listener.onError(platform, ACTION_AUTH, new IllegalStateException(platform + " is not installed"));
            return;
        }
        waitingPlatform = platform;
        waitingListener = listener;
        activity.startActivityForResult(intent.putExtra("callerPackage", activity.getPackageName()), REQUEST_AUTH);
    }

    // Hands a platform's reply to the waiting sign-in listener, if any.
    public void onReply(Bundle reply) {
        UMAuthListener listener = waitingListener;
        SHARE_MEDIA platform = waitingPlatform;
        waitingListener = null;
        if (listener == null) {
            return;
        }
        if (reply != null && reply.containsKey("error")) {
            listener.onError(platform, ACTION_AUTH, new Exception(String.valueOf(reply.get("error"))));
        } else if (reply == null || reply.containsKey("cancel")) {
            listener.onCancel(platform, ACTION_AUTH);
        } else {
            Map<String, String> data = new HashMap<>();
            for (String key : reply.keySet()) {
                data.put(key, String.valueOf(reply.get(key)));
            }
            lastReply = data;
            listener.onComplete(platform, ACTION_AUTH, new HashMap<>(data));
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (lastReply == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " is not authorised"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(lastReply));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AUTH && resultCode == Activity.RESULT_OK && data != null) {
            onReply(data.getExtras());
        }
    }
}
