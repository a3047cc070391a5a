/*
 * Builds AppTopBarView and HomeFunctionItemView directly from AttributeSets made in the test. It
 * checks how each view applies its styled attributes, and which colours the top bar keeps when
 * none are given.
 */
package com.solderio.tk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetAttrsTest {
    /**
     * A bare Activity gives the views a context without any of the app's screens.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void topBarReadsTitleSideTextsAndColours() {
        // Colours are given as #AARRGGBB strings, so the expected ints carry the alpha byte.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.topBarTitle, "Title")
                .addAttribute(R.attr.topBarTitleColor, "#FF112233")
                .addAttribute(R.attr.topBarLeftText, "Back")
                .addAttribute(R.attr.topBarRightText, "Clear")
                .addAttribute(R.attr.topBarBackground, "#FF445566")
                .build();
        AppTopBarView bar = new AppTopBarView(activity, attrs);
        TextView title = (TextView) bar.findViewById(R.id.top_title);
        assertEquals("Title", title.getText().toString());
        assertEquals(0xFF112233, title.getCurrentTextColor());
        assertEquals("Back", bar.getLeftTextView().getText().toString());
        // Giving right text makes the right TextView visible.
        assertEquals(View.VISIBLE, bar.getRightTextView().getVisibility());
        assertEquals("Clear", bar.getRightTextView().getText().toString());
        // The background colour is read back from the ColorDrawable on the root view.
        assertEquals(0xFF445566, ((ColorDrawable) bar.findViewById(R.id.root_view).getBackground()).getColor());
    }

    @Test
    public void topBarWithoutAttributesKeepsOrangeAndWhite() {
        // An empty attribute set leaves the defaults: a white title on the #FC7117 background.
        AppTopBarView bar = new AppTopBarView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(Color.WHITE, ((TextView) bar.findViewById(R.id.top_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FC7117"), ((ColorDrawable) bar.findViewById(R.id.root_view).getBackground()).getColor());
    }

    @Test
    public void functionItemReadsIconTextSizeAndColour() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.funcItemIcon, "@mipmap/icon_sy")
                .addAttribute(R.attr.funcItemText, "Cart")
                .addAttribute(R.attr.funcItemTextSize, "20px")
                .addAttribute(R.attr.funcItemTextColor, "#FF00FF00")
                .build();
        HomeFunctionItemView item = new HomeFunctionItemView(activity, attrs);
        TextView text = (TextView) item.findViewById(R.id.text);
        assertEquals("Cart", text.getText().toString());
        // A size in px is applied without density scaling, so getTextSize returns 20.
        assertEquals(20f, text.getTextSize(), 0.01f);
        assertEquals(0xFF00FF00, text.getCurrentTextColor());
        assertNotNull(((ImageView) item.findViewById(R.id.image)).getDrawable());
    }
}
