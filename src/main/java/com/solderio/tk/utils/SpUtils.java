/*
 * Reads and writes strings in one private preferences file named tk_config, opened through the
 * global context from AppConfig on each call.
 */
package com.solderio.tk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solderio.tk.app.AppConfig;

public class SpUtils {
    private static final String SP_NAME = "tk_config";

    private static SharedPreferences getSp() {
        return AppConfig.getInstance().getGlobalContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; getString sees the new value at once.
        getSp().edit().putString(key, value).apply();
    }
}
