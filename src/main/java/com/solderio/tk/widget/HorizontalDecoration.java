/*
 * Leaves a gap under each list row, as tall as a dimension resource, and paints it in a color
 * resource; both are resolved once in the constructor.
 */
package com.solderio.tk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表每一行下方的分割线
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mHeight;

    public HorizontalDecoration(Context context, int colorRes, int dimenRes) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        // The dimension is converted to whole pixels here, once.
        mHeight = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Drawn from each child's bottom down by mHeight and only as wide as the child,
            // matching the bottom offset set in getItemOffsets.
            c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
        }
    }
}
