/*
 * Tests the splash screen. With no saved user, it must start the main activity at about three
 * seconds, and main's home list must then show the server's products sorted by sales. On a screen
 * taller than the image, the splash image must still get a background once it is laid out.
 */
package com.solderio.tk.module.startPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.ServerTestBase;
import com.solderio.tk.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class StartPageActivityTest extends ServerTestBase {

    @Test
    public void withoutSavedUserOpensMainAfterThreeSecondsWithTheServersProducts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartPageActivity.class).setup();
        // Nothing may start at 2900 ms, and something must start by 3100 ms, which brackets a 3000
        // ms delay. peek leaves the intent in place; get consumes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> products.getAdapter().getItemCount() == 10);
        RecyclerView.Adapter adapter = products.getAdapter();
        // Binding position 0 into a fresh holder makes the check independent of which rows the
        // RecyclerView has laid out.
        RecyclerView.ViewHolder first = adapter.createViewHolder(products, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        // the seed's best seller comes first (the "1" carries the shop mark), as home asks by sales
        assertEquals("1原木抽纸24包整箱", ((TextView) first.itemView.findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xhdpi")
    public void splashImageFitsAScreenTallerThanIt() {
        View image = Robolectric.buildActivity(StartPageActivity.class).setup().get().findViewById(R.id.start_page_iv);
        // Dispatching pre-draw runs any listeners the activity put on the view tree, before the
        // background is checked.
        image.getViewTreeObserver().dispatchOnPreDraw();
        assertNotNull(image.getBackground());
    }
}
