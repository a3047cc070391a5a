// Stand-in for the UMeng share and WeChat sign-in SDK (com.umeng.socialize), which no registry here serves.
// open() lists the display platforms in a dialog; the chosen one gets the link or image through an
// ACTION_SEND intent aimed at its app, and the UMShareListener hears how it went.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        // The board is a plain dialog of the platform enum names, not UMeng's panel of icons, and
        // of the config only the bottom position is used.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        share(displayList[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel(null);
                        }
                    }
                })
                .create();
        if (config.position == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private void share(SHARE_MEDIA platform) {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.packageName);
        if (web != null) {
            String text = web.getTitle() + "\n" + (web.getDescription() == null ? "" : web.getDescription() + "\n")
                    + web.getUrl();
            intent.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, web.getTitle()).putExtra(Intent.EXTRA_TEXT, text);
            if (web.getThumb() != null) {
                intent.setClipData(ClipData.newRawUri(null, web.getThumb().getUri()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else if (image.getUri().getScheme() != null && image.getUri().getScheme().startsWith("http")) {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, image.getUri().toString());
        } else {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image.getUri());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // onResult fires as soon as the target app has started, unlike UMeng, which reports the
        // outcome the platform sends back.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
