/*
 * Spaces the cells of a grid list and paints the gaps. getItemOffsets splits the horizontal space
 * so each column gives up the same total, and onDraw fills the left, right and bottom gaps around
 * each visible child with the paint color. The list must use a GridLayoutManager for the casts to
 * hold.
 */
package com.solderio.tk.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间隔：每格右边和下边留出 space，并用 color 填充
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private Paint mPaint;

    public GridDividerItemDecoration(int space, int color) {
        mSpace = space;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Left plus right per column stays equal under integer division: with space 30 and 3
        // columns, column 0 gets 0 and 20, column 1 gets 10 and 10, column 2 gets 20 and 0, so
        // each inner gap is 30.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        // Every row, including the last, gets the bottom gap.
        outRect.bottom = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // Decorated bounds include the offsets, so these three rectangles cover the left,
            // right and bottom gaps and not the child itself.
            c.drawRect(lm.getDecoratedLeft(child), lm.getDecoratedTop(child), child.getLeft(), lm.getDecoratedBottom(child), mPaint);
            c.drawRect(child.getRight(), lm.getDecoratedTop(child), lm.getDecoratedRight(child), lm.getDecoratedBottom(child), mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), lm.getDecoratedBottom(child), mPaint);
        }
    }
}
