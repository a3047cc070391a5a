/*
 * Stores the application in AppConfig at startup as the shared global context.
 */
package com.solderio.tk.app;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().setGlobalContext(this);
    }
}
