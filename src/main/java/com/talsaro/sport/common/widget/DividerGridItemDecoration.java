package com.talsaro.sport.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the cells of a grid list: one to the right of and one below every cell, drawn
 * with the given drawable (0: the theme's list divider).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int thickness;

    public DividerGridItemDecoration(Context context, int drawableRes) {
        if (drawableRes != 0) {
            divider = context.getResources().getDrawable(drawableRes);
        } else {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        int size = divider != null ? Math.max(divider.getIntrinsicHeight(), divider.getIntrinsicWidth()) : 0;
        thickness = size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, thickness, thickness);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // below the cell, spanning the cell and the line to its right
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + thickness;
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + thickness);
            divider.draw(c);
            // right of the cell
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            divider.setBounds(vLeft, vTop, vLeft + thickness, vBottom);
            divider.draw(c);
        }
    }
}
