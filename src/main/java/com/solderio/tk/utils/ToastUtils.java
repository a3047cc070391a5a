/*
 * Shows a short toast through the application-wide context, so callers need no Activity reference.
 */
package com.solderio.tk.utils;

import android.widget.Toast;

import com.solderio.tk.app.AppConfig;

public class ToastUtils {

    public static void showShort(String msg){
        Toast.makeText(AppConfig.getInstance().getGlobalContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
