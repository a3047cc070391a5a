// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry here serves.
// show() opens the page's address in a viewer (ACTION_VIEW) and reports that nothing was paid:
// onFailure(NOT_PAID, ...), which every caller treats as no payment. Pages without an address
// fail with NO_ADDRESS. Only a test, by its own code, may report a payment to lastCallback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static final int NO_ADDRESS = 1;
    public static final int NO_VIEWER = 2;
    public static final int NOT_PAID = 3;
    public static AlibcBasePage lastPage;
    public static AlibcTradeCallback lastCallback;

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            Object taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        lastPage = page;
        lastCallback = callback;
        if (page.getUrl() == null) {
            callback.onFailure(NO_ADDRESS, "This page can only be shown in the Taobao app");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getUrl())));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(NO_VIEWER, "No app can show " + page.getUrl());
            return;
        }
        callback.onFailure(NOT_PAID, "No payment");
    }
}
