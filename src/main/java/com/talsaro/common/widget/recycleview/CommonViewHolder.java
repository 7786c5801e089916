/*
 * A ViewHolder with no fields of its own, used to wrap any row view, including the load-more
 * footer.
 */
package com.talsaro.common.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder for a row view; list code finds the row's content through the view itself.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
