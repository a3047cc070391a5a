/*
 * Two UI helpers: hiding the soft keyboard for whichever view holds focus in an activity, and
 * setting left and right margins on every tab of a TabLayout.
 */
package com.solderio.tk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class ToolUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideInputKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置 TabLayout 每个 tab 的左右间距(dip)
     */
    public static void reflex(TabLayout tabLayout, int leftDip, int rightDip) {
        // Expects the tab strip to be the layout's first child and each tab view to carry
        // LinearLayout params, as the casts require.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        // Margins are given in dip and converted to pixels once, before the loop.
        int left = AppUtils.dip2px(leftDip);
        int right = AppUtils.dip2px(rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
        }
        tabStrip.invalidate();
    }
}
