/*
 * Feeds a list with a vertical activity timeline built from DeamonFootObject segments.
 * setFootObjects replaces the adapter's own list and triggers a redraw. getView then inflates one
 * of four row layouts by FootType, fills it from the segment's times, measure and calories, and
 * stretches the timeline line with the segment's duration through setTimelineHeight. The view type
 * is the enum ordinal, so a recycled row always comes from a row of the same type and carries a
 * holder already populated for that layout.
 */
package com.talsaro.sport.run.deamon;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.yuebase.AppResources;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FootTimelineAdapter extends BaseAdapter {
    private Context context;

    /**
     * This list belongs to the adapter: setFootObjects clears and refills it rather than keeping
     * the caller's list.
     */
    private List<DeamonFootObject> footObjects = new ArrayList<DeamonFootObject>();

    int halfHourSeconds = 30 * 60;
    int hourSeconds = 60 * 60;
    /**
     * Produces a yyyyMMdd key that getView uses to test whether two instants fall on the same
     * calendar day in the default time zone.
     */
    private final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * The pattern is read from app resources at construction, so ShadowApp.context() must be ready
     * before the adapter is created.
     */
    private final DateFormat timeFormat = new SimpleDateFormat(ShadowApp.context().getResources()
            .getString(AppResources.StringRes.adapter_line_time_simple_date_format), Locale.CHINA);
    private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 255.26

    @Override
    public Object getItem(int position) {
        return getFootObject(position);
    }

    public FootTimelineAdapter(Context cxt) {
        this.context = cxt;
    }

    @Override
    public int getCount() {
        return footObjects.size();
    }

    public DeamonFootObject getFootObject(int pos) {
        return footObjects.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type per FootType ordinal, matching getViewTypeCount, so the
        // convertView passed to getView always comes from a row of the same type, and its holder
        // fields are non-null for that branch.
        return footObjects.get(position).getFootType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return FootType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineViewHolder holder = null;
        DeamonFootObject object = getFootObject(position);
        FootType type = object.getFootType();
        // There are four layouts: walk, the three run types, sit/move/quiet, and the no-walk
        // layout for every remaining type (still, unkown, transport, checkAdd). Each branch fills
        // only the holder fields its layout has.
        if (null == convertView) {
            holder = new TimelineViewHolder();
            if (type == FootType.walk) {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.timeline_item_step_run, null);
                holder.walkStartTime = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_start_time);
                holder.timelineLine = convertView.findViewById(AppResources.ViewIds.timeline_line);
                holder.walkCountText = (TextView) convertView.findViewById(AppResources.ViewIds.time_line_walk_count);
                holder.walkCalorieText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_walk_calorie);
                holder.typeText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_type_txt);
            } else if (type == FootType.run || type == FootType.innerRun || type == FootType.outterRun) {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.timeline_item_gps_run, null);
                holder.runStartTime = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_run_start_time);
                holder.runUseTime = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_run_use_time);
                holder.timelineLine = convertView.findViewById(AppResources.ViewIds.timeline_line);
                holder.runDistanceText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_run_distance);
                holder.distanceLayout = (LinearLayout) convertView.findViewById(AppResources.ViewIds.timeline_run_llt_distance);
                holder.runCalorieText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_run_calorie);
                holder.runInfoIcon = (ImageView) convertView.findViewById(AppResources.ViewIds.timeline_run_info);
                holder.typeText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_type_txt);
            } else if (type == FootType.sit || type == FootType.move || type == FootType.quiet) {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.timeline_item_sit, null);
                holder.timelineLine = convertView.findViewById(AppResources.ViewIds.timeline_line);
                holder.stillStartTime = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_still_start_time);
                holder.stillTypeText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_still_type_txt);
                holder.timeGapText = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_time_gap);
            } else {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.timeline_item_no_walk, null);
                holder.timelineLine = convertView.findViewById(AppResources.ViewIds.timeline_line);
                holder.emptyStartTime = (TextView) convertView.findViewById(AppResources.ViewIds.timeline_empty_start_time);
            }
            convertView.setTag(holder);
        } else {
            holder = (TimelineViewHolder) convertView.getTag();
        }
        // Segments store seconds, and these become milliseconds for Date; gapSeconds is the
        // duration in seconds again, so a start of 1000 and an end of 4600 give 3600.
        long startTime = object.getStartTime() * 1000;
        long endTime = object.getEndTime() * 1000;
        int gapSeconds = (int) ((endTime - startTime) / 1000);
        // The default format comes from RunUtils, based on the start instant. It is replaced by
        // timeFormat when the segment began on an earlier day but ends today.
        DateFormat format = RunUtils.getDetailFormatTime(startTime);
        if (!dayFormat.format(new Date(startTime)).equalsIgnoreCase(dayFormat.format(new Date(System.currentTimeMillis())))
                && dayFormat.format(new Date(endTime)).equalsIgnoreCase(dayFormat.format(new Date(System.currentTimeMillis())))) {
            // 起始时间不是今天 终止时间是今天
            format = timeFormat;
        }
        if (type == FootType.walk) {
            holder.walkStartTime.setText(format.format(new Date(startTime)));
            holder.walkCountText.setText(RunUtils.getWalkTime(gapSeconds));
            // Calories are shown as stored on the object, so unless generateCal or setCalories ran
            // earlier, this shows 0.
            holder.walkCalorieText.setText(context.getString(AppResources.StringRes.auto_run_distance, object.getCalories()));// 这里必须设置消耗的卡路里
            holder.typeText.setText(AppResources.StringRes.adapter_line_time_walk);
            setTimelineHeight(holder.timelineLine, gapSeconds);
        } else if (type == FootType.run || type == FootType.innerRun || type == FootType.outterRun) {
            holder.runStartTime.setText(format.format(new Date(startTime)));
            // A measure of 2500 becomes 2.5 and is shown as "2.50". A measure of 3 gives 0.003,
            // which is raised to 0.01 so the distance never shows as "0.00".
            float distance = object.getMeasure() / 1000.0f;// 单位转化成km
            if (distance < 0.01) {
                distance = 0.01f;
            }
            holder.runDistanceText.setText(decimalFormat.format(distance));
            holder.runUseTime.setText(RunUtils.getWalkTime(gapSeconds));
            holder.runCalorieText.setText(context.getString(AppResources.StringRes.auto_run_distance, object.getCalories()));// 这里必须设置消耗的卡路里
            holder.runInfoIcon.setTag(type);
            // Indoor and outdoor runs get their own labels, and the plain run type also hides the
            // distance block. Because each type has its own recycled rows, that GONE never carries
            // over into indoor or outdoor rows. The info icon is hidden for all three types.
            if (type == FootType.innerRun) {
                holder.typeText.setText(context.getString(AppResources.StringRes.item_month_record_tab_run_indoor));
                holder.runInfoIcon.setVisibility(View.GONE);
            } else if (type == FootType.outterRun) {
                holder.typeText.setText(context.getString(AppResources.StringRes.item_month_record_tab_run_outdoor));
                holder.runInfoIcon.setVisibility(View.GONE);
            } else {
                holder.typeText.setText(AppResources.StringRes.adapter_line_time_run);
                holder.runInfoIcon.setVisibility(View.GONE);
                holder.distanceLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind, and the icon's tag set above holds the
            // row's FootType.
            holder.runInfoIcon.setOnClickListener(new TimelineClickListener(this));
            setTimelineHeight(holder.timelineLine, gapSeconds);
        } else if (type == FootType.sit || type == FootType.move || type == FootType.quiet) {
            // sit, move and quiet share one layout and differ only in the label text; all three
            // show the duration.
            holder.stillStartTime.setText(format.format(new Date(startTime)));
            if (type == FootType.sit)
                holder.stillTypeText.setText(AppResources.StringRes.adapter_line_time_sit_long);
            else if (type == FootType.move) {
                holder.stillTypeText.setText(AppResources.StringRes.adapter_line_time_move);
            } else if (type == FootType.quiet) {
                holder.stillTypeText.setText(AppResources.StringRes.adapter_line_time_sleep);
            }
            holder.timeGapText.setText(RunUtils.getWalkTime(gapSeconds));
            setTimelineHeight(holder.timelineLine, gapSeconds);
        } else {
            // Remaining types show only the start time and keep the line height from the inflated
            // layout.
            holder.emptyStartTime.setText(format.format(new Date(startTime)));
        }
        return convertView;
    }

    // Grows the line with the duration (capped at one day), up to twice the standard height
    private void setTimelineHeight(View timelineLine, int gapSeconds) {
        // The day clamp below keeps the ratio at most 1.0.
        int secondsPerDay = 60 * 60 * 24;
        int dayGapSeconds = gapSeconds;
        if (dayGapSeconds > secondsPerDay) {
            dayGapSeconds = secondsPerDay;
        }
        // The base height is 70dp, converted to pixels for the current display density.
        int standardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                context.getResources().getDisplayMetrics());
        // The cast requires the line's parent to be a LinearLayout; any other parent type would
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timelineLine.getLayoutParams();
        params.height = standardHeight;
        // The height is base × (1 + 10 × dayGapSeconds / 86400). For one hour, 3600/86400 × 10 ≈
        // 0.417, giving about 1.42× base. The doubled cap is reached from 8640 seconds (2.4 hours)
        // on, well before the one-day clamp.
        params.height = (int) (params.height + params.height * ((float) dayGapSeconds / (float) secondsPerDay) * 10);
        if (params.height >= standardHeight * 2) {
            params.height = standardHeight * 2;
        }
        timelineLine.setLayoutParams(params);
    }

    /**
     * Passing null just empties the list, and notifyDataSetChanged makes the list re-query
     * getCount and getView.
     */
    public void setFootObjects(List<DeamonFootObject> objects) {
        footObjects.clear();
        if (objects != null)
            footObjects.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * One holder class serves all four layouts; each layout fills only its own fields and leaves
     * the others null.
     */
    static class TimelineViewHolder {
        TextView walkStartTime;
        TextView runStartTime;
        TextView emptyStartTime;
        TextView walkCountText;
        TextView walkCalorieText;// 卡路里

        LinearLayout distanceLayout;

        TextView runDistanceText;// 跑步距离
        TextView runCalorieText;// 卡路里
        TextView runUseTime;// 跑步耗时
        View timelineLine;// 时间轴 竖直线
        ImageView runInfoIcon;
        TextView typeText;// 计步 跑步 等等
        public TextView stillStartTime;
        public TextView stillTypeText;
        public TextView timeGapText;
    }
}
