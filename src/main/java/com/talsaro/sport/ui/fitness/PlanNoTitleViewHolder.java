/*
 * Holds the views of a plan row that has a title and a time but no plan label, looked up by id
 * when the holder is built. Taps and long presses on the row's layout go to an ItemActionListener
 * with the row's layout position.
 */
package com.talsaro.sport.ui.fitness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class PlanNoTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public FrameLayout itemLayout;
    public TextView titleText;
    public TextView timeText;
    private ItemActionListener listener;

    public PlanNoTitleViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        itemLayout = (FrameLayout) itemView.findViewById(R.id.rl_item_fitness_plan_myplan_withnotitle_item);
        titleText = (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_myplan_withnotitle_title);
        timeText= (TextView) itemView.findViewById(R.id.tv_item_fitess_plan_myplan_withnotitle_time);
        itemLayout.setOnClickListener(this);
        itemLayout.setOnLongClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // getLayoutPosition gives the row's position as of the latest layout pass, which matches
        // what is on screen.
        listener.onItemClick(v,getLayoutPosition());

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        listener.onItemLongClick(v,getLayoutPosition());
        return true;
    }
}
