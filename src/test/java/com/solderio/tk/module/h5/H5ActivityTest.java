/*
 * Tests the in-app web pages opened from the mine tab and the JavaScript bridge they call to
 * share. openFromMine() logs in, opens the tab and the chosen page, and records the loaded URL and
 * the HTML fetched from the stub server. It returns the bridge object registered under the name
 * "android". share() calls a bridge method off the main thread, then picks an item from the
 * platform dialog. The tests map index 0 to QQ, 1 to QZONE and 2 to the com.tencent.mm package. A
 * start that cannot be resolved ends in the failure toast.
 */
package com.solderio.tk.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.h5.js.H5JsInterface;
import com.solderio.tk.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

public class H5ActivityTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private H5Activity h5;
    private String url, page;

    /**
     * Sets the h5, url and page fields, so calling it again, as the poster test does, replaces the
     * earlier page's values.
     */
    private H5JsInterface openFromMine(int button) throws Exception {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        // The web screen is built from the intent the mine button started, so it gets the same
        // extras the real tap passes.
        h5 = Robolectric.buildActivity(H5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) h5.findViewById(R.id.web_view);
        url = shadowOf(web).getLastLoadedUrl();
        // The page is fetched over HTTP from the stub server so the test can check the bridge call
        // written in the HTML.
        page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        // Reads back the interface object the screen added to the WebView under "android", the
        // name the page's script calls.
        return (H5JsInterface) shadowOf(web).getJavascriptInterface("android");
    }

    /** Calls the bridge from another thread, as the WebView does, and picks a platform. */
    private Intent share(Runnable bridgeCall, int platform) throws Exception {
        // join() ensures the bridge call has finished posting its work before the main looper is
        // idled.
        Thread thread = new Thread(bridgeCall);
        thread.start();
        thread.join();
        // Idling the main looper runs the work the bridge posted, which shows the platform dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The item index picks the platform. The resulting send intent is then the next started
        // activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        return shadowOf(app).getNextStartedActivity();
    }

    private String title() {
        return ((TextView) h5.findViewById(R.id.top_title)).getText().toString();
    }

    @Test
    public void sharePageSharesTheAppThroughWeChat() throws Exception {
        H5JsInterface bridge = openFromMine(R.id.share_btn);
        assertEquals("我的分享", title());
        assertEquals(server.baseUrl() + "frame-admin/business/share.html?token=" + server.userById("10000").token, url);
        String download = server.baseUrl() + "download?code=10000";
        assertTrue(page.contains("android.shareApp('10000', '" + download + "')"));
        // Index 2 sends through the com.tencent.mm package, with text built as title line,
        // invite-code line, then link.
        Intent sent = share(() -> bridge.shareApp("10000", download), 2);
        assertEquals(Intent.ACTION_SEND + " com.tencent.mm", sent.getAction() + " " + sent.getPackage());
        assertEquals("召唤好友\n我的邀请码：10000\n" + download, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterAndLinkPagesShareTheirImageAndLink() throws Exception {
        H5JsInterface poster = openFromMine(R.id.poster_btn);
        String image = server.baseUrl() + "img/poster_10000.png";
        assertTrue(url.contains("/poster.html?token=") && title().equals("专属海报"));
        // Index 0 shares the poster image URL alone as the text.
        assertEquals(image, share(() -> poster.sharePoster(image), 0).getStringExtra(Intent.EXTRA_TEXT));

        // A second openFromMine logs in again and opens a new main screen, leaving the poster page
        // behind.
        H5JsInterface link = openFromMine(R.id.link_btn);
        String linkImage = server.baseUrl() + "img/link_10000.png";
        assertTrue(url.contains("/mylink.html?token=") && title().equals("专属链接"));
        Intent sent = share(() -> link.shareLink("10000", linkImage), 1);
        assertEquals("专属链接\n我的邀请码：10000\n" + linkImage, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("QZONE 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareListenerToastsAFailure() throws Exception {
        H5JsInterface bridge = openFromMine(R.id.hygx_view);
        assertTrue(url.contains("/share.html?token="));
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the QQ share fails and the failure toast is shown.
        shadowOf(app).checkActivities(true);
        share(() -> bridge.shareApp("10000", "http://x/"), 0);
        assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());
    }
}
