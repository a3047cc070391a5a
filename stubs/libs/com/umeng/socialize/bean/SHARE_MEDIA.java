// Stand-in for the UMeng share and WeChat sign-in SDK (com.umeng.socialize), which no registry here serves.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"), QZONE("com.qzone"), WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm");

    // The package of the app that handles this platform.
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
