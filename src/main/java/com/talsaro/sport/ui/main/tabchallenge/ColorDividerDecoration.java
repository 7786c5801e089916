/*
 * Divides RecyclerView rows by reserving dividerHeight pixels under every child and painting a
 * solid colour band there, inset from the list's padding by leftInset and rightInset.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int leftInset;
    private int rightInset;
    private int dividerHeight;

    ColorDividerDecoration(int color, int leftInset, int rightInset, int height) {
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.dividerHeight = height;
        divider = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the space, the last one included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft() + leftInset;
        // The right edge is measured from the parent's width, so the band follows the list's size
        // on each draw.
        int right = parent.getWidth() - parent.getPaddingRight() - rightInset;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // Starts below the child's bottom margin, so with a non-zero margin the band sits
            // lower than the reserved offset begins.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
