/*
 * Feeds a RecyclerView with a plan list whose first row carries a section title and whose later
 * rows are plain plan rows. DeletePlanResultCallback switches to it when no own plans remain.
 * onCreateViewHolder inflates the layout for each type and passes the current listener to the
 * holder. onBindViewHolder skips binding when the list is null or the position is past its end,
 * and otherwise dispatches on holder class.
 */
package com.talsaro.sport.ui.fitness;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsaro.rejoice.huawei.R;

import java.util.List;

public class FitnessPlanSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_PLAN = 1;

    /**
     * Each holder receives this when it is created, so it must be set before rows are built.
     */
    public ItemActionListener listener;
    public List<FitnessInfoManager.FitnessItem> plans;

    FitnessPlanSimpleAdapter(List<FitnessInfoManager.FitnessItem> plans) {
        this.plans = plans;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row has the title; for example, four plans give types 0, 1, 1, 1.
        return position == 0 ? VIEW_TYPE_TITLE : VIEW_TYPE_PLAN;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Full width and content height, set by hand because rows are inflated with a null root.
        FrameLayout.LayoutParams params = params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case VIEW_TYPE_TITLE: {
                View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fitness_plan_withtitle, null);
                child.setLayoutParams(params);
                holder = new PlanWithTitleHolder(child, listener);
            }
            break;
            case VIEW_TYPE_PLAN: {
                View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fitness_plan, null);
                child.setLayoutParams(params);
                holder = new PlanImageHolder(child, listener);
            }
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With no list, or a position beyond its size, the holder is left as it is rather than
        // bound.
        if (this.plans == null)
            return;
        if (position >= this.plans.size())
            return;

        if (holder instanceof PlanWithTitleHolder) {
            bindTitlePlanItem(holder, position);
        } else if (holder instanceof PlanImageHolder) {
            bindPlanItem(holder, position);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindTitlePlanItem(RecyclerView.ViewHolder holder, int position) {
        PlanWithTitleHolder titleHolder = (PlanWithTitleHolder) holder;
        titleHolder.iconView.setText(R.string.selectedfitnessplanadapter_fitness_plan);
        titleHolder.bind(this.plans.get(position));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindPlanItem(RecyclerView.ViewHolder holder, int position) {
        ((PlanImageHolder) holder).bind(this.plans.get(position));
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so plans must be non-null here.
        return this.plans.size();
    }
}
