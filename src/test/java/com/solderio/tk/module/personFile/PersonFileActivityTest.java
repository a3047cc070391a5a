/*
 * Checks PersonFileActivity for the logged-in seeded agent. The header must show id, nickname and
 * phone, the nickname dialog must refuse blank input and save a new name, and a picked avatar must
 * be uploaded. Each change is verified by its toast, the stub server's user record and the locally
 * stored user from UserUtil. The avatar test writes a large PNG into the public pictures folder
 * and goes through the real PhotoPickerActivity with the intent the activity started. It then
 * hands the picker's result back to the activity.
 */
package com.solderio.tk.module.personFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Random;

import me.iwf.photopicker.PhotoPickerActivity;

public class PersonFileActivityTest extends ServerTestBase {
    private PersonFileActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DialogFragment nickDialog() {
        activity.findViewById(R.id.nick_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing a DialogFragment commits a fragment transaction asynchronously, so the main
        // looper is idled before the dialog is looked up by its tag.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updateNickNameDialog");
    }

    private void sure(DialogFragment dialog, String name) {
        ((EditText) dialog.getView().findViewById(R.id.nick_et)).setText(name);
        dialog.getView().findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void showsTheUserAndSavesANewNickname() throws Exception {
        login("13800000000", "123456");
        activity = Robolectric.buildActivity(PersonFileActivity.class).setup().get();
        assertEquals("10000 官方代理 13800000000", text(R.id.identify) + " " + text(R.id.nick_tv) + " " + text(R.id.phone_tv));
        final DialogFragment refused = nickDialog();
        // An empty name is refused with a toast and leaves the dialog added, so the same dialog is
        // used for the next try.
        sure(refused, "");
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        sure(refused, " ");
        // A single space passes the emptiness check but ends in the failure toast, after which the
        // dialog is removed.
        waitFor(() -> "抱歉，修改失败！".equals(ShadowToast.getTextOfLatestToast()) && !refused.isAdded());
        DialogFragment dialog = nickDialog();
        sure(dialog, "小明");
        waitFor(() -> "小明".equals(text(R.id.nick_tv)));
        assertEquals("恭喜，修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", server.userById("10000").username);
        assertEquals("小明", new UserUtil().getUserData().getUsername());
        // A final idle lets the dismissal commit before checking that the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void avatarFromThePickerIsShrunkUploadedAndSaved() throws Exception {
        login("13800000000", "123456");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "me.png");
        // Seeded random pixels barely compress, so the 400x400 PNG is well over 100 KB, which
        // gives the size limit checked after the upload something to prove.
        Bitmap noise = Bitmap.createBitmap(new Random(1).ints(400 * 400).toArray(), 400, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(photo.length() > 100 * 1024);

        activity = Robolectric.buildActivity(PersonFileActivity.class).setup().get();
        activity.findViewById(R.id.header_icon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // The picker's content root is expected to hold the photo list as its second child;
        // clicking position 0 picks the first entry, which the picker sets as its result intent.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        // Delivers the picker's result to the activity against the original request intent, as if
        // the picker had returned.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> new UserUtil().getUserData().getPhoto() != null);
        String url = server.userById("10000").photo;
        assertEquals(url, new UserUtil().getUserData().getPhoto());
        assertEquals("恭喜，修改成功！", ShadowToast.getTextOfLatestToast());
        // The file is fetched back from the URL the server stored; a length above zero and at most
        // 100 KB shows the activity shrank the 400x400 image before uploading it.
        byte[] uploaded = new URL(url).openStream().readAllBytes();
        assertTrue(uploaded.length > 0 && uploaded.length <= 100 * 1024);
    }
}
