/*
 * Shows past FitnessPlan entries in a RecyclerView, one HistoryHolder per plan. onCreateViewHolder
 * inflates the history row. onBindViewHolder fills the row's title, date range and completion
 * text, then attaches a PlanClickListener that reports the plan to the ItemClickListener set
 * through setListener.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlanHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FitnessPlan> plans;
    /**
     * Overwritten on every bind, so they hold the strings of the most recently bound row, not of
     * any particular position.
     */
    String startTime, endTime;
    ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a HistoryHolder.
        bindViewHolder((HistoryHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryHolder(parent, viewType);
    }

    public PlanHistoryAdapter(Context context, List<FitnessPlan> plans) {
        this.context = context;
        this.plans = plans;
    }

    public HistoryHolder createHistoryHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_fitness_plan_history, parent, false));
    }

    public void bindViewHolder(HistoryHolder holder, int position) {
        final FitnessPlan plan = plans.get(position);
        long begin = plan.getBeginTime();
        long end = plan.getEndTime();
        String format = context.getString(R.string.fitness_format);
        // The pattern comes from resources and uses the default locale and time zone; a new
        // formatter is built for each bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Plan times are in seconds, so they are scaled to milliseconds for Date; for example,
        // 1500000000 becomes 1500000000000.
        startTime = dateFormat.format(new Date(begin * 1000L));
        endTime = dateFormat.format(new Date(end * 1000L));
        holder.titleView.setText(plan.getTitle());
        holder.timeView.setText(startTime + "-" + endTime);
        // Built as prefix, completed count, separator, total count, suffix; with complete 3 and
        // all_cnt 10, the numbers appear as 3 and then 10 between the three resource strings.
        String describe = context.getString(R.string.fitness_plan_exercise_situation)
                + plan.getCompleteCount() + context.getString(R.string.fitness_plan_per_and_all)
                + plan.getAllCount() + context.getString(R.string.fitness_plan_per);
        holder.describeView.setText(describe);
        // The raw second values, not the formatted strings, go to the listener.
        holder.historyLayout.setOnClickListener(new PlanClickListener(this, plan, begin, end));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        private LinearLayout historyLayout;
        private TextView titleView;
        private TextView timeView;
        private TextView describeView;

        public HistoryHolder(View view) {
            super(view);
            historyLayout = (LinearLayout) view.findViewById(R.id.ll_fitness_plan_history);
            titleView = (TextView) view.findViewById(R.id.tv_title_history);
            timeView = (TextView) view.findViewById(R.id.tv_begin_end_time_history);
            describeView = (TextView) view.findViewById(R.id.tv_plan_describe);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback invoked when a history plan is clicked.
     */
    public interface ItemClickListener {

        /**
         * @param fitnessId   id of the fitness plan
         * @param beginSecond begin time of the plan in seconds
         * @param endSecond   end time of the plan in seconds
         * @param userPlanId  id of the user's plan
         */
        void onItemClick(int fitnessId, long beginSecond, long endSecond, int userPlanId);

    }


}
