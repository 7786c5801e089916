/*
 * Lays out a plan as week sections on top of SectionAdapter, each section with a header and one
 * row per day. Section and item counts come from the weeks list. The adapter inflates header and
 * day views and fills them in updateHeaderView and updateItemView. A tap on a day comes back
 * through onItemClicked and goes to the ItemClickListener as section and item indexes. The marker
 * drawable is chosen from the single color passed to the constructor, so every day row shows the
 * same marker.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.widget.recycleview.SectionAdapter;
import com.talsaro.rejoice.huawei.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanSectionAdapter extends SectionAdapter implements View.OnClickListener {
    /**
     * Maps exact color strings to marker drawables; a lookup must match a key's text and case.
     */
    private Map<String, Integer> markerColors;
    private Context context;
    private List<MyFitnessManager.WeekPlan> weeks;
    /**
     * Overwritten on each updateItemView, together with currentItem, so both describe only the row
     * bound last.
     */
    private MyFitnessManager.WeekPlan currentSection;
    private MyFitnessManager.DayPlan currentItem;
    /**
     * Set by updateWeekdayName just before each item's text is built.
     */
    private String weekdayName;
    private String markerColor;
    private ItemClickListener listener;

    public PlanSectionAdapter(Context context, final List<MyFitnessManager.WeekPlan> weeks, String color) {
        super();
        this.context = context;
        this.weeks = weeks;
        markerColors = new HashMap<>();
        markerColors.put("#FF199ADB", R.drawable.fitness_plan_marker_blue);
        markerColors.put("#FFF26252", R.drawable.fitness_plan_marker_red);
        markerColors.put("#FFFFAB2C", R.drawable.fitness_plan_marker_orange);
        markerColor = color;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }


    /**
     * Callback invoked when a day item in a week section is clicked.
     */
    public interface ItemClickListener {

        /**
         * @param section index of the week section
         * @param item    index of the day within the section
         */
        void onItemClick(int section, int item);

    }

    @Override
    protected int getSectionCount() {
        return weeks.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return weeks.get(section).getDayPlans().size();
    }

    @Override
    protected boolean hasSectionHeader() {
        return true;
    }

    @Override
    protected View headerView( ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fitness_plan_group, parent, false);
        // The inflated header gets full width and content height as LinearLayout parameters,
        // replacing the parameters it was inflated with.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void updateHeaderView(int section, View headerView) {
        String format = context.getString(R.string.fitness_format);
        // Header text is prefix, week index, suffix, then the begin and end dates in brackets.
        // Begin and end are seconds, scaled by 1000 for formatDate; for example, week 2 gives
        // prefix + "2" + suffix + " ( begin - end )".
        String week = String.valueOf(weeks.get(section).getWeekIndex());
        String begin = formatDate(format, weeks.get(section).getBeginTime() * 1000L);
        String end = formatDate(format, weeks.get(section).getEndTime() * 1000L);
        TextView groupView = (TextView) headerView.findViewById(R.id.tv_group);
        groupView.setText(context.getString(R.string.fitness_which) + week + context.getString(R.string.fitness_week) + " ( " + begin + " - " + end + " )");
    }

    @Override
    protected View itemView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fitness_plan_child, parent, false);
        // Same full-width, content-height parameters as the header view.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void updateItemView(int section, int item, View itemView) {
        // Must run before the text is built, since the text reads the weekdayName field that this
        // call sets.
        updateWeekdayName(section, item);
        currentSection = weeks.get(section);
        currentItem = (MyFitnessManager.DayPlan) currentSection.getDayPlans().get(item);
        TextView childView = (TextView) itemView.findViewById(R.id.tv_child);
        childView.setText(weekdayName + " ( " + context.getString(R.string.fitness_which) + currentItem.getDayIndex()
                + context.getString(R.string.fitness_day) + " )");
        ImageView markerView = (ImageView) itemView.findViewById(R.id.iv_plan_marker);
        // Uses the adapter-wide markerColor; an unknown or null color falls back to the
        // fitness_plan_marker_blue drawable.
        if (markerColors.keySet().contains(markerColor)) {
            markerView.setBackgroundResource(markerColors.get(markerColor));
        } else {
            markerView.setBackgroundResource(R.drawable.fitness_plan_marker_blue);
        }
        ImageView completeView = (ImageView) itemView.findViewById(R.id.iv_day_status);
        // Status 3 shows the fitness_plan_complete drawable and status 4 the fitness_plan_miss
        // drawable, each with this text view made visible. Any other status hides both views,
        // which also resets a recycled row.
        TextView invisibleView = (TextView) itemView.findViewById(R.id.view_invisible);
        //注意区别失败和完成的不同（可能还有其他状态）
        if (((MyFitnessManager.DayPlan) weeks.get(section).getDayPlans().get(item)).getDayStatus() == 3) {
            completeView.setVisibility(View.VISIBLE);
            completeView.setBackgroundResource(R.drawable.fitness_plan_complete);
            invisibleView.setVisibility(View.VISIBLE);
        } else if (((MyFitnessManager.DayPlan) weeks.get(section).getDayPlans().get(item)).getDayStatus() == 4) {
            completeView.setVisibility(View.VISIBLE);
            completeView.setBackgroundResource(R.drawable.fitness_plan_miss);
            invisibleView.setVisibility(View.VISIBLE);
        } else {
            completeView.setVisibility(View.GONE);
            invisibleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClicked(int section, int item) {
        // Clicks made before setListener are dropped.
        if(listener != null){
            listener.onItemClick(section, item);
        }
    }

    /**
     * Takes milliseconds; a new SimpleDateFormat with the default locale and time zone is built
     * for each call.
     */
    private String formatDate(String format, long beginTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(beginTime));
    }

    public void updateWeekdayName(int section, int position) {
        int weekDay = ((MyFitnessManager.DayPlan) weeks.get(section).getDayPlans().get(position)).getWeekDay();
        // Values 1 to 6 pick fitness_Monday through fitness_Saturday, and 7 picks fitness_Sunday.
        // Any other value leaves weekdayName as the previous row set it, or null before the first
        // row.
        if (weekDay == 7) {
            weekdayName = context.getString(R.string.fitness_Sunday);
        } else if (weekDay == 1) {
            weekdayName = context.getString(R.string.fitness_Monday);
        } else if (weekDay == 2) {
            weekdayName = context.getString(R.string.fitness_Tuesday);
        } else if (weekDay == 3) {
            weekdayName = context.getString(R.string.fitness_Wednesday);
        } else if (weekDay == 4) {
            weekdayName = context.getString(R.string.fitness_Thursday);
        } else if (weekDay == 5) {
            weekdayName = context.getString(R.string.fitness_Friday);
        } else if (weekDay == 6) {
            weekdayName = context.getString(R.string.fitness_Saturday);
        }
    }
}
