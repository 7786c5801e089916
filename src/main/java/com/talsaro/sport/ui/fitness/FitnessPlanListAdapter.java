/*
 * Feeds a RecyclerView with the user's own plans followed by other plans in one flat list. The row
 * kind depends on position compared with FitnessInfoManager's item count: position 0 is an own
 * plan with a header, and later positions below the count are own plans without one. The position
 * equal to the count is the first other plan, with a section title, and the rest are plain plan
 * rows. onCreateViewHolder inflates one layout per kind, and onBindViewHolder dispatches on holder
 * class to a bind method.
 */
package com.talsaro.sport.ui.fitness;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsaro.rejoice.huawei.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FitnessPlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list reference, so a caller's
     * removal shows up here after notifyDataSetChanged.
     */
    private List<FitnessInfoManager.FitnessItem> plans = new LinkedList<>();
    /**
     * Reused by every bind: each call resets the two dates' times and formats both with this
     * month-day pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    Date startDate = new Date();
    Date endDate = new Date();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_MY_PLAN = 0;
    public static final int VIEW_TYPE_TITLE_PLAN = 1;
    public static final int VIEW_TYPE_PLAN = 2;
    public static final int VIEW_TYPE_MY_PLAN_NO_TITLE = 3;
    public static final int VIEW_TYPE_OTHER = 4;

    /**
     * Passed to each holder when it is created, so setting it later does not reach holders already
     * built.
     */
    ItemActionListener listener;

    public FitnessPlanListAdapter(List<FitnessInfoManager.FitnessItem> plans) {

        this.plans = plans;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with an item count of 2 and five rows: 0 gives VIEW_TYPE_MY_PLAN, 1 gives
        // VIEW_TYPE_MY_PLAN_NO_TITLE, 2 gives VIEW_TYPE_TITLE_PLAN, and 3 and 4 give
        // VIEW_TYPE_PLAN. Position 0 is checked first, so it is a my-plan row whatever the count.
        return position == 0 ? VIEW_TYPE_MY_PLAN : (position > 0
                && position < FitnessInfoManager.getInstance().getItemCount()) ? VIEW_TYPE_MY_PLAN_NO_TITLE
                : (position == FitnessInfoManager.getInstance().getItemCount()) ? VIEW_TYPE_TITLE_PLAN :
                VIEW_TYPE_PLAN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a view type that no case matches.
        RecyclerView.ViewHolder holder = null;
        // Full width and content height for each row; rows are inflated with a null root, which
        // drops the root's layout attributes from the XML, so these params are set by hand.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case VIEW_TYPE_MY_PLAN: {
                View child = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_fitness_plan_myplan, null);
                child.setLayoutParams(params);
                holder = new PlanViewHolder(child, listener);
            }
            break;
            case VIEW_TYPE_MY_PLAN_NO_TITLE: {
                View child = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_fitness_plan_myplan_withnotitle, null);
                child.setLayoutParams(params);
                holder = new PlanNoTitleViewHolder(child, listener);
            }
            break;
            case VIEW_TYPE_TITLE_PLAN: {
                View child = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_fitness_plan_withtitle, null);
                child.setLayoutParams(params);
                holder = new PlanWithTitleHolder(child, listener);
            }
            break;
            case VIEW_TYPE_PLAN: {
                View child = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_fitness_plan, null);
                child.setLayoutParams(params);
                holder = new PlanImageHolder(child, listener);
            }
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, so each holder kind made in onCreateViewHolder reaches its
        // own bind method.
        if (holder instanceof PlanViewHolder) {
            bindMyPlanItem(holder, position);
        } else if (holder instanceof PlanNoTitleViewHolder) {
            bindMyPlanNoTitleItem(holder, position);
        } else if (holder instanceof PlanWithTitleHolder) {
            bindTitlePlanItem(holder, position);
        } else if (holder instanceof PlanImageHolder) {
            bindPlanItem(holder, position);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindPlanItem(RecyclerView.ViewHolder holder, int position) {
        ((PlanImageHolder) holder).bind(plans.get(position));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindTitlePlanItem(RecyclerView.ViewHolder holder, int position) {
        PlanWithTitleHolder titleHolder = (PlanWithTitleHolder) holder;
        // The section title text is set before the plan itself is bound into the row.
        titleHolder.iconView.setText(R.string.selectedfitnessplanadapter_fitness_plan);
        titleHolder.bind(plans.get(position));
    }

    private void bindMyPlanItem(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder myPlanHolder = (PlanViewHolder) holder;
        myPlanHolder.planText.setText(R.string.itemfitnessplanwithtitle_my_plan);
        // A state list built from the plan's normal and pressed button colours, so the row shows
        // the pressed colour while touched.
        StateListDrawable stateBackgroundDrawable = DrawableFactory.getInstance()
                .createStateDrawable(plans.get(position).getBtnNormalColor(), plans.get(position).getBtnPressColor());
        myPlanHolder.itemLayout.setBackgroundDrawable(stateBackgroundDrawable);
        myPlanHolder.titleText.setText(plans.get(position).getMainTitle());
        startDate.setTime(plans.get(position).getBeginTime());
        endDate.setTime(plans.get(position).getEndTime());
        // Start and end dates are each formatted as month and day and joined by a dash.
        myPlanHolder.timeText.setText(dateFormat.format(startDate) + "—" + dateFormat.format(endDate));

    }

    /**
     * Same steps as bindMyPlanItem, minus the header text.
     */
    private void bindMyPlanNoTitleItem(RecyclerView.ViewHolder holder, int position) {
        PlanNoTitleViewHolder myPlanHolder = (PlanNoTitleViewHolder) holder;
        StateListDrawable stateBackgroundDrawable = DrawableFactory.getInstance()
                .createStateDrawable(plans.get(position).getBtnNormalColor(), plans.get(position).getBtnPressColor());
        myPlanHolder.itemLayout.setBackgroundDrawable(stateBackgroundDrawable);
        myPlanHolder.titleText.setText(plans.get(position).getMainTitle());
        startDate.setTime(plans.get(position).getBeginTime());
        endDate.setTime(plans.get(position).getEndTime());
        myPlanHolder.timeText.setText(dateFormat.format(startDate) + "—" + dateFormat.format(endDate));

    }

    /**
     * Builds a rounded drawable filled with the parsed colour and a 2-pixel stroke of the same
     * colour; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private Drawable createPlanBackground(final String color, final float[] radii) {
        final int strokeColor = Color.parseColor(color);
        final int fillColor = Color.parseColor(color);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadii(radii);
        gd.setStroke(2, strokeColor);
        return gd;
    }

    @Override
    public int getItemCount() {
        // Counts own plans and other plans together; getItemViewType splits this range using the
        // manager's own-plan count.
        return plans.size();
    }
}
