/*
 * Holds the views of a plan row with a plan label, title and time, looked up by id when the holder
 * is built. Taps and long presses on the row's layout go to an ItemActionListener with the row's
 * layout position.
 */
package com.talsaro.sport.ui.fitness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public FrameLayout itemLayout;
    public TextView planText;
    public TextView titleText;
    public TextView timeText;
    private ItemActionListener listener;
    public PlanViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        itemLayout = (FrameLayout) itemView.findViewById(R.id.rl_item_fitness_plan_myplan_item);
        planText = (TextView) itemView.findViewById(R.id.tv_item_fitness_plan_myplan);
        titleText = (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_myplan_title);
        timeText= (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_myplan_time);
        itemLayout.setOnClickListener(this);
        itemLayout.setOnLongClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the latest layout pass, so it matches the row the user touched.
        listener.onItemClick(v,getLayoutPosition());

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click handler does not also fire.
        listener.onItemLongClick(v,getLayoutPosition());
        return true;
    }
}
