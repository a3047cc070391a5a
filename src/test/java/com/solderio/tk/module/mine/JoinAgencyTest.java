/*
 * Checks joining an agency from the mine tab. A member is created, MainActivity opens and the ll4
 * tab shows MineFragment, and then an invitation code is entered in the dialog. The outcome is
 * judged by the locally stored user status, the stub server's record, and which of the join and
 * withdraw rows are visible. openMine must run before enterCode, which uses the mine and fragment
 * fields it sets.
 */
package com.solderio.tk.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.solderio.tk.R;
import com.solderio.tk.module.MoneyTestBase;
import com.solderio.tk.module.main.MainActivity;
import com.solderio.tk.module.mine.ui.MineFragment;
import com.solderio.tk.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JoinAgencyTest extends MoneyTestBase {
    private View mine;
    private MineFragment fragment;

    private DialogFragment enterCode(String code) {
        click(mine, R.id.join_agency_btn);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("updateNickNameDialog");
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.nick_et)).setText(code);
        click(view, R.id.sure_btn);
        return dialog;
    }

    private void openMine(String phone) {
        member(phone, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), R.id.ll4);
        fragment = (MineFragment) fragment(main, MineFragment.class);
        mine = fragment.getView();
        // Precondition for both tests: a plain member sees the join row but not the withdraw row.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.join_agency_btn).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.withdraw_money_btn).getVisibility());
    }

    @Test
    public void agentsCodeMakesTheUserAnAgent() throws Exception {
        openMine("13900000013");
        final DialogFragment dialog = enterCode("10000");
        // The dialog leaving the fragment manager marks the end of the request; after it, status
        // "1" must appear both locally and on the server, and the join and withdraw rows must
        // swap.
        waitFor(() -> !dialog.isAdded());
        assertEquals("1", new UserUtil().getUserData().getStatus());
        assertEquals("1", server.userByPhone("13900000013").status);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.withdraw_money_btn).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.join_agency_btn).getVisibility());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() throws Exception {
        openMine("13900000014");
        DialogFragment dialog = enterCode("");
        // An empty code is rejected with a toast before any request, and the dialog stays added
        // until cancel removes it.
        assertEquals("请输入邀请码！", ShadowToast.getTextOfLatestToast());
        click(dialog.getView(), R.id.cancel_btn);
        assertFalse(dialog.isAdded());
        enterCode("12345");
        // A code of no agent gets the server's refusal toast; status stays "0" locally and
        // remotely, and the join row stays shown.
        waitFor(() -> "邀请码无效，请填写代理的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", new UserUtil().getUserData().getStatus());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.join_agency_btn).getVisibility());
        assertEquals("0", server.userByPhone("13900000014").status);
    }
}
