/*
 * Row holder that forwards taps and long presses on the whole row to an ItemActionListener,
 * together with the row's layout position.
 */
package com.talsaro.sport.ui.fitness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.rejoice.huawei.R;

public class HistoryOwnerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private LinearLayout completedLayout;
    ItemActionListener callback;
    public HistoryOwnerHolder(View itemView, ItemActionListener callback) {
        super(itemView);
        this.callback = callback;
        completedLayout = (LinearLayout) itemView.findViewById(R.id.item_fitness_plan_completed);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(view, getLayoutPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        callback.onItemLongClick(view, getLayoutPosition());
        // Returning true consumes the long press, so the row's regular click does not also fire.
        return true;
    }
}
