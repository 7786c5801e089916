/*
 * Spaces the cells of a three-column RecyclerView grid. The view-based getItemOffsets calls the
 * support library's default implementation, which passes the item's layout position to the
 * position-based overload below. Column spacing there is worked out from position % 3, with double
 * spacing on the outer edges.
 */
package com.talsaro.sport.main.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing = 20;
    private int edgeSpacing = 70;
    public SpaceItemDecoration(float paddingEg, float padding) {
       // The first argument becomes the spacing used for every offset.
       this.itemSpacing = (int)paddingEg;
        this.edgeSpacing = (int)padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

    }

    @Override
    public void getItemOffsets(Rect rect, int position, RecyclerView parent) {
        super.getItemOffsets(rect, position, parent);
        // Example with itemSpacing 10: position 0 gets left 20, right 0. Position 1 gets left 10,
        // right 0. Position 2 gets left 10, right 20, and every row gets top 20.
        rect.left = (position%3 == 0) ? itemSpacing*2 : itemSpacing ;
        rect.right  = (position%3==2) ? itemSpacing*2 : 0;
        rect.top = itemSpacing*2;
    }
}
