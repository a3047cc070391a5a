/*
 * A process-wide singleton that holds the application context and the current activity. The
 * instance is created eagerly. Both fields use plain getters and setters with no synchronization,
 * and the context stays null until App.onCreate sets it.
 */
package com.solderio.tk.app;

import android.app.Activity;
import android.content.Context;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private Context mGlobalContext;
    private Activity mCurrentActivity;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    public void setGlobalContext(Context context) {
        mGlobalContext = context;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
