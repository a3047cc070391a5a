// Stand-in for the UMeng share and WeChat sign-in SDK (com.umeng.socialize), which no registry here serves.
// An image to share: a web address or local path, or an app resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Uri uri;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public Uri getUri() {
        return uri;
    }
}
