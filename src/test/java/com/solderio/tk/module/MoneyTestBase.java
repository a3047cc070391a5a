package com.solderio.tk.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.login.model.UserModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers of the money job tests. */
public abstract class MoneyTestBase extends ServerTestBase {

    /** Registers and logs in (saving it) a user who then records those orders. */
    protected UserModel.UserEntity member(String phone, String inviter, String... orderNos) {
        register(phone, "123456", inviter);
        UserModel.UserEntity u = login(phone, "123456");
        for (String no : orderNos) {
            api().addOrder(u.getToken(), no).toBlocking().first();
        }
        return u;
    }

    protected static <T extends Activity> T open(Class<T> type, double totalMoney) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("totalMoney", totalMoney);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Fragment fragment(FragmentActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent started(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets main-looper time pass (the refresh layout finishes after a delay). */
    protected static boolean idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** Scrolls the refresh layout's list to its end and pulls up there (load more). */
    protected static void pullUp(View layout) {
        ((ViewGroup) layout).getChildAt(0).scrollBy(0, 100000);
        drag(layout, false);
    }

    /** The text of that view in the row bound at that position. */
    protected static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }
}
