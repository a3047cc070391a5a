/*
 * A title bar that reads its title, optional left and right images and texts, background color and
 * title color from XML style attributes, inflates its own layout into itself and then applies
 * those values. The constructor must collect the attributes first, then look up the child views,
 * and only then push the values onto them. Taps on the image or text of either side go through one
 * shared click handler. That handler forwards the tap to a single registered listener as either a
 * left-side or a right-side event.
 */
package com.solderio.tk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderio.tk.R;

public class AppTopBarView extends RelativeLayout implements View.OnClickListener{

    /**
     * Holds at most one listener and may stay null; onClick checks it before each call, so taps
     * before registration are simply dropped.
     */
    private OnAppTopBarItemClickListener mListener;

    private Drawable leftDrawable,rightDrawable;
    private String title,leftTxt,rightTxt;
    private ImageView leftImage,rightImage;
    private TextView titleTv,leftText,rightText;
    private RelativeLayout rootView;

    /**
     * Fallback background color; initAttrs passes the current value as the default, so it survives
     * only when the topBarBackground attribute is absent.
     */
    private int defaultBg = Color.parseColor("#FC7117");

    /**
     * Fallback title color, likewise replaced by topBarTitleColor when that attribute is given.
     */
    private int defaultTextColor = Color.WHITE;

    /**
     * Order matters: initData dereferences the child views, so calling it before the findViewById
     * lookups would throw a NullPointerException.
     */
    public AppTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        View.inflate(context, R.layout.app_top_bar, this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        leftImage = (ImageView) findViewById(R.id.top_img_left);
        leftText = (TextView) findViewById(R.id.top_text_left);
        rightImage = (ImageView) findViewById(R.id.top_img_right);
        rightText = (TextView) findViewById(R.id.top_text_right);
        titleTv = (TextView) findViewById(R.id.top_title);
        initData();
    }

    /**
     * Missing string or drawable attributes come back as null, which initData treats as not
     * supplied; recycle releases the TypedArray, so it must come after the last read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetAppTopBar);
        title = typedArray.getString(R.styleable.WidgetAppTopBar_topBarTitle);
        leftDrawable = typedArray.getDrawable(R.styleable.WidgetAppTopBar_topBarLeftImage);
        rightDrawable = typedArray.getDrawable(R.styleable.WidgetAppTopBar_topBarRightImage);

        leftTxt = typedArray.getString(R.styleable.WidgetAppTopBar_topBarLeftText);
        rightTxt = typedArray.getString(R.styleable.WidgetAppTopBar_topBarRightText);

        defaultBg = typedArray.getColor(R.styleable.WidgetAppTopBar_topBarBackground, defaultBg);
        defaultTextColor = typedArray.getColor(R.styleable.WidgetAppTopBar_topBarTitleColor, defaultTextColor);
        typedArray.recycle();
    }

    /**
     * Each optional element is applied only when supplied, so here a side can end up with both its
     * image and its text visible, unlike the setters below. Click listeners go on all four side
     * views whatever their visibility.
     */
    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (leftDrawable != null) {
            leftImage.setImageDrawable(leftDrawable);
            leftImage.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            leftText.setText(leftTxt);
            leftText.setVisibility(VISIBLE);
        }
        if (rightDrawable != null) {
            rightImage.setImageDrawable(rightDrawable);
            rightImage.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(rightTxt)) {
            rightText.setText(rightTxt);
            rightText.setVisibility(VISIBLE);
        }
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);

        rootView.setBackgroundColor(defaultBg);
        titleTv.setTextColor(defaultTextColor);
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    /**
     * Makes the left side show text only by hiding the image.
     */
    public void setLeftText(String text){
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        leftImage.setVisibility(GONE);
    }

    public TextView getLeftTextView(){
        return leftText;
    }

    /**
     * Shows text on the right and hides the right image, keeping one element per side.
     */
    public void setRightText(String text){
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    /**
     * The reverse of setRightText: hides the right text and shows the image from the given
     * resource.
     */
    public void setRightImage(int resId){
        rightText.setVisibility(GONE);
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public TextView getRightTextView(){
        return rightText;
    }

    @Override
    public void onClick(View v) {
        // The image and the text of one side share a callback, so either tap gives the same event;
        // any other id is ignored.
        switch (v.getId()) {
            case R.id.top_img_left:
            case R.id.top_text_left:
                if (mListener != null) {
                    mListener.onLeftSideClick();
                }
                break;
            case R.id.top_img_right:
            case R.id.top_text_right:
                if (mListener != null) {
                    mListener.onRightSideClick();
                }
                break;
        }
    }

    public interface OnAppTopBarItemClickListener {
        /**
         * 左侧按钮单击事件回调
         */
        void onLeftSideClick();

        /**
         * 右侧按钮单击事件回调
         */
        void onRightSideClick();
    }

    /**
     * Replaces any earlier listener; passing null turns the side callbacks off.
     */
    public void setOnAppTopBarItemClickListener(
            OnAppTopBarItemClickListener listener) {
        this.mListener = listener;
    }
}
