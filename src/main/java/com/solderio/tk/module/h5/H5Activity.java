/*
 * Shows a web page with JavaScript and DOM storage enabled, titled from the intent's title extra.
 * The link URL passes through RetrofitHelper.serverUrl, so a stored server override also changes
 * the page's host. A bridge object built with this activity is registered under the name android.
 * The share methods post their work to the UI thread.
 */
package com.solderio.tk.module.h5;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solderio.tk.R;
import com.solderio.tk.app.RetrofitHelper;
import com.solderio.tk.base.BaseActivity;
import com.solderio.tk.base.BasePresenter;
import com.solderio.tk.module.h5.js.H5JsInterface;
import com.solderio.tk.utils.UMengShareUtil;
import com.solderio.tk.widget.AppTopBarView;

/**
 * 网页页面：extras title、linkUrl、type。页面脚本通过 "android" 调用分享。
 */
public class H5Activity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, since this screen makes no requests of its own.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AppTopBarView topBarView = (AppTopBarView) findViewById(R.id.top_bar);
        topBarView.setTitle(getIntent().getStringExtra("title"));
        topBarView.setOnAppTopBarItemClickListener(new AppTopBarView.OnAppTopBarItemClickListener() {
            @Override
            public void onLeftSideClick() {
                finish();
            }

            @Override
            public void onRightSideClick() {

            }
        });

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new H5JsInterface(this), "android");
        // serverUrl passes an unparsable linkUrl through unchanged.
        webView.loadUrl(RetrofitHelper.serverUrl(getIntent().getStringExtra("linkUrl")));
    }

    public void shareApp(final String inviteCode, final String appDownloadUrl) {
        // runOnUiThread lets this method be called from any thread, such as a JavaScript bridge
        // thread, while the share itself runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMengShareUtil.shareApp(R.mipmap.my_app_logo, "召唤好友", appDownloadUrl, "我的邀请码：" + inviteCode, null);
            }
        });
    }

    public void sharePoster(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMengShareUtil.shareImage(url);
            }
        });
    }

    public void shareLink(final String inviteCode, final String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the same share call as shareApp with a different title. imageUrl fills
                // the slot that appDownloadUrl uses in shareApp.
                UMengShareUtil.shareApp(R.mipmap.my_app_logo, "专属链接", imageUrl, "我的邀请码：" + inviteCode, null);
            }
        });
    }
}
