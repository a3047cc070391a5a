/*
 * Drives MainActivity under Robolectric and checks its bottom tab bar. A click on a tab container,
 * or a MainSkipEvent posted on the default EventBus, must leave only the matching app fragment
 * unhidden. It must also colour that tab's label with color_yellow and swap in the tab's selected
 * icon. A first back press must show a toast and keep the activity running. Each test starts from
 * a fresh activity built in open(), and each interaction idles the main looper before asserting.
 */
package com.solderio.tk.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.home.ui.HomeFragment;
import com.solderio.tk.module.main.event.MainSkipEvent;
import com.solderio.tk.module.mine.ui.MineFragment;
import com.solderio.tk.module.order.ui.MainOrderFragment;
import com.solderio.tk.module.search.ui.SearchFragment;
import com.solderio.tk.module.wallet.ui.WalletFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestBase {
    private MainActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachTabButtonShowsItsFragmentAndMarksItsTab() {
        click(R.id.ll2);
        assertShown(WalletFragment.class);
        assertMarked(R.id.tab2, R.id.iv2, R.mipmap.icon_qb);
        // The ll_yyg tab has no label among tab1 to tab4, so it is checked through its yyg_img
        // icon, and through the wallet icon reverting to its unselected drawable.
        click(R.id.ll_yyg);
        assertShown(SearchFragment.class);
        assertEquals(R.mipmap.yyg_red, iconOf(R.id.yyg_img));
        assertEquals(R.mipmap.icon_wqb, iconOf(R.id.iv2));
        click(R.id.ll3);
        assertShown(MainOrderFragment.class);
        assertMarked(R.id.tab3, R.id.iv3, R.mipmap.icon_dd);
        click(R.id.ll4);
        assertShown(MineFragment.class);
        assertMarked(R.id.tab4, R.id.iv4, R.mipmap.icon_wd);
        click(R.id.ll1);
        assertShown(HomeFragment.class);
        assertMarked(R.id.tab1, R.id.iv1, R.mipmap.icon_sy);
        assertEquals(R.mipmap.yyg_grey, iconOf(R.id.yyg_img));
    }

    @Test
    public void skipEventSwitchesTab() {
        // Index 3 selects the same order tab as ll3; idling the looper lets any main-thread
        // delivery and the fragment transaction it causes finish before the checks.
        EventBus.getDefault().post(new MainSkipEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(MainOrderFragment.class);
        assertMarked(R.id.tab3, R.id.iv3, R.mipmap.icon_dd);
    }

    @Test
    public void firstBackPressShowsExitHint() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Fragment switches are committed as posted tasks, so without this idle the following
        // assertions would still see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments whose class is in the app's package are checked, so other fragments
            // the manager holds cannot fail the match; for each one, being unhidden must equal
            // being the expected type, and its simple name is the failure message.
            if (fragment.getClass().getName().startsWith("com.solderio")) {
                assertEquals(fragment.getClass().getSimpleName(), type.isInstance(fragment), !fragment.isHidden());
            }
        }
    }

    private void assertMarked(int tabId, int iconId, int selectedIcon) {
        int yellow = ContextCompat.getColor(activity, R.color.color_yellow);
        assertEquals(yellow, ((TextView) activity.findViewById(tabId)).getCurrentTextColor());
        for (int other : new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4}) {
            if (other != tabId) {
                assertTrue(yellow != ((TextView) activity.findViewById(other)).getCurrentTextColor());
            }
        }
        assertEquals(selectedIcon, iconOf(iconId));
    }

    private int iconOf(int imageViewId) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so icons are
        // compared as mipmap ids rather than as bitmaps.
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }
}
