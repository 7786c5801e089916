/*
 * Step-count calendar built on ActivitySportCalendarBase. It reads daily step rows from
 * StepDBHelper, wraps each row in a StepDayRecords section with a single StepRecord item, and
 * supplies StepCalendarAdapter to show them. The record time range is read from the database once,
 * at creation, and answers the first and last timestamp queries. Loading is synchronous, and days
 * after yesterday are left out. A day with at least 2000 steps gets a "Nk" label and a color, used
 * in both the day header and the calendar cell; tapping an item opens the step review for that
 * day.
 */
package com.talsaro.sport.ui.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.YDDecimalFormat;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.run.step.GroupRunStep;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.history.ActivitySportCalendarBase;
import com.talsaro.yuebase.ui.history.AdapterSportData;
import com.talsaro.yuebase.ui.history.DayInfo;
import com.talsaro.yuebase.ui.history.DayRecords;
import com.talsaro.yuebase.ui.history.FirstHeaderViewHolder;
import com.talsaro.yuebase.ui.history.HeaderTextValueViewHolder;
import com.talsaro.yuebase.ui.history.HeaderViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityStepCalendar extends ActivitySportCalendarBase {
    /**
     * View type ids returned by viewType and headerType and switched on in createViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_COMMON_HEADER = 1;
    private static final int VIEW_TYPE_FIRST_HEADER = 2;
    private static final int VIEW_TYPE_TEXT_VALUE_HEADER = 3;

    private StepDBHelper stepDbHelper;
    /**
     * Minimum and maximum timestamps, read once in onCreate and not refreshed later.
     */
    private StepDBHelper.TimeRange timeRange;
    /**
     * 2000 steps; a day at or above this is labelled in thousands.
     */
    private static final int STEP_K_THRESHOLD = 2 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so timeRange is already non-null if the base class
        // asks for the range while it is being created.
        stepDbHelper = StepDBHelper.getInstance(getApplicationContext());
        timeRange = stepDbHelper.getMaxMinTs();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected long firstRecordTsMSec() {
        return timeRange.minTs;
    }

    @Override
    protected long lastRecordTsMSec() {
        return timeRange.maxTs;
    }

    @Override
    protected boolean hasWaitUploadData() {
        // 计步目前没有本地等待上传的数据
        return false;
    }

    @Override
    protected void asyncLoadEarlierRecord(final long startTs, final long endTs) {
        // 计步使用同步代码,所以直接在这里加载并回调
        final List<StepDayRecords> records = loadRecords(startTs, endTs);
        // The callback runs on the calling thread before this method returns.
        onLoadEarlierRecordFinished(records, startTs, endTs);
    }

    @Override
    protected void showNoDataTip(boolean visible) {
        if (visible) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTipView.setText(getString(R.string.calender_no_data_tip, getString(R.string.calender_walk)));
            noDataTipBtn.setText(getString(R.string.calender_to_walk));
            // The button posts the tab jump through StepCalendarTabListener.
            noDataTipBtn.setOnClickListener(new StepCalendarTabListener(this));
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one section for each row the helper returns for the range. Row time is in seconds and
     * is multiplied by 1000 to get milliseconds. For example, 12345 steps gives the label "12k"
     * (integer division) and a bar color, while 1999 steps leaves the label null and the color 0.
     */
    private List<StepDayRecords> loadRecords(long startTs, long endTs) {
        // 不查询今天的数据
        if (endTs > kYesterdayBegin) {
            // Caps the end at kYesterdayBegin plus one day (86,400,000 ms), so the query stops
            // there.
            endTs = kYesterdayBegin + 86400000L;
        }
        List<GroupRunStep> doorSteps = stepDbHelper.getStepInfos(startTs, endTs);
        List<StepDayRecords> records = new ArrayList<>();
        for (GroupRunStep e : doorSteps) {
            StepDayRecords recordsByDay = new StepDayRecords(e.getTime() * 1000l);
            StepRecord single = new StepRecord();
            single.step = e;
            single.dayBeginMSec = recordsByDay.dayBeginMSec;
            recordsByDay.singleRecord = single;
            records.add(recordsByDay);
            recordsByDay.steps = e.getStep();
            if (recordsByDay.steps >= STEP_K_THRESHOLD) {
                recordsByDay.stepLabel = Integer.toString(recordsByDay.steps / 1000) + "k";
                recordsByDay.barColor = RunUtils.getColor(recordsByDay.steps, 2);
            }
        }
        return records;
    }

    @Override
    protected AdapterSportData buildAdapter() {
        return new StepCalendarAdapter();
    }

    /**
     * A day section. A null stepLabel marks a day below the threshold and selects the common
     * header instead of the text-value header.
     */
    private static class StepDayRecords extends DayRecords<StepRecord> {
        private int steps = 0; // 当天步数
        private String stepLabel;
        private int barColor;

        protected StepDayRecords(long timeMSec) {
            super(timeMSec);
        }
    }

    private static class StepRecord {
        /**
         * Static, so a single formatter is shared by every record.
         */
        private static DecimalFormat distanceFormat = new YDDecimalFormat("0.00");
        /**
         * Copied from its section so the review screen can be opened for that day.
         */
        private long dayBeginMSec;
        GroupRunStep step;
        String stepText;
        String distanceText;
        String caloriesText;

        /**
         * Fills the display strings. StepViewHolder.bind calls this the first time, which it
         * detects by caloriesText being null. Distance is divided by 1000.0 before formatting with
         * pattern 0.00, so 1500 becomes 1.5 first.
         */
        private void updateTexts() {
            // 界面显示的
            stepText = Integer.toString(step.getStep());
            distanceText = distanceFormat.format(step.getDistance() / 1000.0);
            caloriesText = Integer.toString(step.getCaloric());
        }
    }

    /**
     * Casts the base adapter's generic records to the step types and routes each hook to the
     * matching method below.
     */
    private class StepCalendarAdapter extends AdapterSportData {

        @Override
        protected void initDayValue(DayRecords records, DayInfo info) {
            fillDayInfo((StepDayRecords) records, info);
        }

        @Override
        protected int viewType(int section, int position) {
            // Every item row uses the same cell layout.
            return VIEW_TYPE_ITEM;
        }

        @Override
        protected int headerViewType(int section, DayRecords records) {
            return headerType(section, (StepDayRecords) records);
        }

        @Override
        protected void bindHeaderViewHolder(RecyclerViewSectionAdapter.SectionViewHolder holder, DayRecords records) {
            bindHeader(holder, (StepDayRecords) records);
        }

        @Override
        protected void bindItemViewHolder(RecyclerViewSectionAdapter.SectionViewHolder holder, Object record) {
            bindRecord(holder, (StepRecord) record);
        }

        @Override
        protected RecyclerViewSectionAdapter.SectionViewHolder createViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewSectionAdapter.SectionViewHolder holder = null;

            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    // New item views go through the base class's onCreateRecordView before their
                    // holder is made.
                    final View itemView = getLayoutInflater().inflate(R.layout.cell_pedometer_calendar, parent, false);
                    onCreateRecordView(itemView);
                    holder = new StepViewHolder(itemView);
                    break;
                case VIEW_TYPE_COMMON_HEADER:
                    holder = buildCommonHeader(parent);
                    break;
                case VIEW_TYPE_FIRST_HEADER:
                    holder = buildFirstHeader(parent);
                    break;
                case VIEW_TYPE_TEXT_VALUE_HEADER:
                    holder = buildCommonTextValueHeader(parent);
                    break;
            }

            return holder;
        }

        @Override
        protected void onRecordClicked(Object object) {
            openStepReview((StepRecord) object);
        }

        /**
         * Uses the same threshold as loadRecords, but takes the cell color from the one-argument
         * RunUtils.getColor, while the header uses the two-argument form. Below the threshold,
         * info is left untouched.
         */
        protected void fillDayInfo(StepDayRecords dayRecords, DayInfo info) {
            int steps = dayRecords.steps;
            if (steps >= STEP_K_THRESHOLD) {
                info.textValue = Integer.toString(steps / 1000) + "k";
                info.bgColor = RunUtils.getColor(dayRecords.steps);
            }
        }

        /**
         * Section 0 always gets the first header, even when it has a label; every other section is
         * chosen by whether its label exists.
         */
        protected int headerType(int section, StepDayRecords header) {
            if (section == 0) {
                return VIEW_TYPE_FIRST_HEADER;
            } else if (header.stepLabel == null) {
                return VIEW_TYPE_COMMON_HEADER;
            } else {
                return VIEW_TYPE_TEXT_VALUE_HEADER;
            }
        }

        /**
         * Picks the binding by holder class. The first header uses the label-and-color form only
         * when a label exists.
         */
        protected void bindHeader(RecyclerViewSectionAdapter.SectionViewHolder holder, StepDayRecords header) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setViewData(header.dayStr);
            } else if (holder instanceof HeaderTextValueViewHolder) {
                ((HeaderTextValueViewHolder) holder).setViewData(header.dayStr, header.stepLabel, header.barColor);
            } else if (holder instanceof FirstHeaderViewHolder) {
                if (header.stepLabel != null) {
                    ((FirstHeaderViewHolder) holder).setViewData(header, header.dayStr, header.stepLabel, header.barColor);
                } else {
                    ((FirstHeaderViewHolder) holder).setViewData(header, header.dayStr);
                }
            }
        }

        protected void bindRecord(RecyclerViewSectionAdapter.SectionViewHolder holder, StepRecord value) {
            ((StepViewHolder) holder).bind(value);
        }

        /**
         * Passes the day start, that day's step count and false to the review module.
         */
        protected void openStepReview(StepRecord value) {
            ModuleHub.moduleReview().
                    toActivityStepReview(ActivityStepCalendar.this, value.dayBeginMSec,
                            value.step.getStep(), false);
        }
    }

    /**
     * Looks up its three text views once, at construction.
     */
    private static class StepViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {
        private TextView kmText;
        private TextView caloriesText;
        private TextView stepText;

        public StepViewHolder(View itemView) {
            super(itemView);
            kmText = (TextView) itemView.findViewById(R.id.item_tx_km);
            caloriesText = (TextView) itemView.findViewById(R.id.item_tx_caloris);
            stepText = (TextView) itemView.findViewById(R.id.item_tx_step);
        }

        public void bind(StepRecord record) {
            // The texts are built on first bind and then reused by later binds of the same record.
            if (record.caloriesText == null) {
                record.updateTexts();
            }
            kmText.setText(record.distanceText);
            stepText.setText(record.stepText);
            caloriesText.setText(record.caloriesText);
        }
    }
}
