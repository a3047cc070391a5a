/*
 * A TextView that draws its text struck through.
 */
package com.solderio.tk.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带删除线的 TextView（原价）
 */
public class MyElideTextView extends AppCompatTextView {

    public MyElideTextView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the flag is set whether
        // the view is built in code or inflated from XML.
        this(context, null);
    }

    public MyElideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MyElideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The strike flag is ORed into the existing paint flags so others, such as anti-aliasing,
        // stay set.
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
