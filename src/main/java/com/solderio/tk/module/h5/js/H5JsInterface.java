/*
 * Exposes three share actions to JavaScript running in a WebView. Each @JavascriptInterface method
 * passes its string arguments unchanged to the matching share method on the H5Activity given at
 * construction.
 */
package com.solderio.tk.module.h5.js;

import android.webkit.JavascriptInterface;

import com.solderio.tk.module.h5.H5Activity;

public class H5JsInterface {
    private H5Activity activity;

    public H5JsInterface(H5Activity activity) {
        this.activity = activity;
    }

    /**
     * 文本分享inviteCode,appDownloadUrl
     */
    @JavascriptInterface
    public void shareApp(String inviteCode, String appDownloadUrl) {
        // WebView calls bridge methods off the UI thread, so H5Activity.shareApp receives that
        // thread.
        activity.shareApp(inviteCode, appDownloadUrl);
    }

    /**
     * 分享海报url
     */
    @JavascriptInterface
    public void sharePoster(String url) {
        activity.sharePoster(url);
    }

    /**
     * inviteCode,imageUrl 分享链接
     */
    @JavascriptInterface
    public void shareLink(String inviteCode, String imageUrl) {
        activity.shareLink(inviteCode, imageUrl);
    }

}
