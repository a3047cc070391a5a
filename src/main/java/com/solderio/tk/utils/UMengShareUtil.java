/*
 * Opens the share board for QQ, QZONE, WEIXIN and WEIXIN_CIRCLE, anchored to AppConfig's current
 * Activity. shareApp keeps its listener in a static field and builds a link card from the title,
 * URL, description and a drawable thumbnail. shareImage shares an image with no callback. Both use
 * the board layout from setConfig.
 */
package com.solderio.tk.utils;

import com.solderio.tk.app.AppConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class UMengShareUtil {

    /**
     * Shared across calls: each shareApp call replaces it, so only the latest listener receives
     * results.
     */
    private static UMShareListener mListener;

    public static void shareApp(int imageResId, String title, String url, String content, UMShareListener listener) {
        // A null listener gets a default that logs every event and toasts the platform name on
        // result, error and cancel.
        if (listener == null) {
            mListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    LogUtils.d("UMengShareUtil", "onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    LogUtils.d("UMengShareUtil", "onResult");
                    ToastUtils.showShort(platform + " 分享成功啦");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    LogUtils.d("UMengShareUtil", "onError");
                    ToastUtils.showShort(platform + " 分享失败啦");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    LogUtils.d("UMengShareUtil", "onCancel");
                    ToastUtils.showShort(platform + " 分享取消了");
                }
            };
        } else {
            mListener = listener;
        }
        // The thumbnail is loaded from a local resource id, not a URL.
        UMImage image = new UMImage(AppConfig.getInstance().getCurrentActivity(), imageResId);//加载本地资源
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述

        new ShareAction(AppConfig.getInstance().getCurrentActivity()).setDisplayList(
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(mListener).open(setConfig());
    }

    /**
     * Builds a new config on each call: board at the bottom, no background shape behind items,
     * page indicator hidden.
     */
    private static ShareBoardConfig setConfig(){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        return config;
    }

    public static void shareImage(String url) {
        UMImage image = new UMImage(AppConfig.getInstance().getCurrentActivity(),url);//网络图片或者本地资源
        //压缩格式设置
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩

        // No callback is set, so results of this share are not reported to the app.
        new ShareAction(AppConfig.getInstance().getCurrentActivity()).setDisplayList(
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .open(setConfig());
    }

}
