/*
 * A menu entry that shows an icon above or beside a label, with its text, icon, text color and
 * text size read from XML attributes and applied once the layout is inflated. Afterwards the icon
 * can be swapped for a resource or loaded from a URL with Glide, and the label can be replaced.
 */
package com.solderio.tk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.tk.R;
import com.solderio.tk.app.AppConfig;
import com.solderio.tk.utils.AppUtils;
import com.bumptech.glide.Glide;

/**
 * 首页菜单说明
 */
public class HomeFunctionItemView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private String desc;
    private Drawable icon;
    private int mTextColor;
    private float mTextSize;

    public HomeFunctionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        View.inflate(context, R.layout.widget_home_function_item, this);
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
        initData();
    }

    /**
     * Text color falls back to black and size to AppUtils.sp2px(14). getDimension already yields
     * pixels, for example a 16sp attribute comes back scaled by the font density.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetHomeFunctionItemView);
        desc = typedArray.getString(R.styleable.WidgetHomeFunctionItemView_funcItemText);
        icon = typedArray.getDrawable(R.styleable.WidgetHomeFunctionItemView_funcItemIcon);
        mTextColor = typedArray.getColor(R.styleable.WidgetHomeFunctionItemView_funcItemTextColor, Color.BLACK);
        mTextSize = typedArray.getDimension(R.styleable.WidgetHomeFunctionItemView_funcItemTextSize, AppUtils.sp2px(14));
        typedArray.recycle();
    }

    private void initData() {
        textView.setText(desc);
        textView.setTextColor(mTextColor);
        // The unit is pixels because mTextSize is already converted; the default sp unit would
        // scale the value a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        imageView.setImageDrawable(icon);
    }

    public void setIcon(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Uses the application-wide context from AppConfig instead of the view's own. Glide decodes
     * the URL as a bitmap and fills imageView when the load completes, not during this call.
     */
    public void glideWith(String imgUrl) {
        Glide.with(AppConfig.getInstance().getGlobalContext())
                .load(imgUrl)
                .asBitmap()
                .into(imageView);
    }

    public void setText(String title) {
        textView.setText(title);
    }
}
