/*
 * Drives AddOrderRecordActivity against the replacement server for a freshly registered and
 * logged-in user. One test pastes an order number from the clipboard with copy_btn, confirms, and
 * checks that the screen finishes, a toast appears and the server holds that order for the user;
 * the other checks the toasts for an empty clipboard, an empty field and a number the server
 * refuses, and that nothing is recorded.
 */
package com.solderio.tk.addOrderRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AddOrderRecordActivityTest extends MoneyTestBase {
    private Activity activity;
    private View root;
    private String userId;

    private void open(String phone) {
        // member registers and logs in with no inviter and no orders, saving the session the
        // activity then uses; the id is kept to query the server's orders.
        userId = member(phone, "").getId();
        activity = Robolectric.buildActivity(AddOrderRecordActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    @Test
    public void pastedOrderNumberIsRecordedAndScreenCloses() throws Exception {
        open("13900000009");
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "880000000003"));
        click(root, R.id.copy_btn);
        assertEquals("880000000003", text(root, R.id.order_et));
        click(root, R.id.confirm_btn);
        // The confirm answer arrives on another thread; the activity finishing is the sign it was
        // handled.
        waitFor(activity::isFinishing);
        assertEquals("\u8ba2\u5355\u8865\u5f55\u6210\u529f\uff01", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("880000000003"), server.ordersOf(userId));
    }

    @Test
    public void emptyClipboardEmptyFieldAndUnknownNumberAreRefused() throws Exception {
        open("13900000010");
        // Nothing was put on the clipboard in this test, so copy_btn finds it empty.
        click(root, R.id.copy_btn);
        assertEquals("\u526a\u8d34\u677f\u6ca1\u6709\u5185\u5bb9", ShadowToast.getTextOfLatestToast());
        click(root, R.id.confirm_btn);
        assertEquals("\u8bf7\u8f93\u5165\u8865\u5f55\u7684\u8ba2\u5355\u53f7", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.order_et)).setText("889999999999");
        click(root, R.id.confirm_btn);
        // This toast comes only after the server replies, so it is waited for rather than asserted
        // at once.
        waitFor(() -> "\u8ba2\u5355\u8865\u5f55\u5931\u8d25\uff01".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(Collections.emptyList(), server.ordersOf(userId));
    }
}
