/*
 * Step-history calendar screen built on FragmentSportCalendarBase. prepareData opens the step
 * database and reads the earliest and latest timestamps that bound the calendar. When the base
 * asks for earlier days, loadStepRecords turns each GroupRunStep row into one StepDayRecords
 * section holding a single StepRecord, and gives days of 2000 steps or more an "Nk" label and a
 * color. StepCalendarAdapter maps those sections to header and item holders, formats item texts on
 * first bind and opens the step review screen when a record is tapped.
 */
package com.talsaro.sport.ui.history;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.YDDecimalFormat;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.run.step.GroupRunStep;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.history.AdapterSportData;
import com.talsaro.yuebase.ui.history.DayInfo;
import com.talsaro.yuebase.ui.history.DayRecords;
import com.talsaro.yuebase.ui.history.FirstHeaderViewHolder;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;
import com.talsaro.yuebase.ui.history.HeaderTextValueViewHolder;
import com.talsaro.yuebase.ui.history.HeaderViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StepHistoryCalendarFragment extends FragmentSportCalendarBase {
    private StepDBHelper stepDBHelper;
    private StepDBHelper.TimeRange maxMinTs;

    /**
     * Both bounds come from maxMinTs, which is set only in prepareData, so prepareData must run
     * before either getter.
     */
    @Override
    protected long firstRecordTsMSec() {
        return maxMinTs.minTs;
    }

    @Override
    protected long lastRecordTsMSec() {
        return maxMinTs.maxTs;
    }

    @Override
    protected void prepareData() {
        stepDBHelper = StepDBHelper.getInstance(ShadowApp.context());
        maxMinTs = stepDBHelper.getMaxMinTs();
    }

    @Override
    protected boolean hasWaitUploadData() {
        return false;
    }

    /**
     * The database query runs on the calling thread and its result is reported straight back, so
     * loading has finished when this returns.
     */
    @Override
    protected void asyncLoadEarlierRecord(long after, long before) {
        onLoadEarlierRecordFinished(loadStepRecords(after, before), after, before);
    }

    /**
     * When shown, the tip text fills the calender_no_data_tip format with the walk label, and a
     * new click listener is set on every call.
     */
    @Override
    protected void showNoDataTip(boolean isShow) {
        if (isShow) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTipView.setText(getString(R.string.calender_no_data_tip, getString(R.string.calender_walk)));
            noDataTipBtn.setText(getString(R.string.calender_to_walk));
            noDataTipBtn.setOnClickListener(new ShowMessageTabClickListener(this));
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private List<StepDayRecords> loadStepRecords(long after, long before) {
        // Any upper bound later than kYesterdayBegin is clamped to kYesterdayBegin plus one day,
        // and earlier bounds pass through unchanged.
        long dayBegin = before > kYesterdayBegin ? kYesterdayBegin + DateUtils.DAY_IN_MILLIS : before;
        List<GroupRunStep> stepInfos = stepDBHelper.getStepInfos(after, dayBegin);
        ArrayList<StepDayRecords> recordList = new ArrayList<>();
        for (GroupRunStep stepInfo : stepInfos) {
            // getTime is multiplied by 1000 to give the millisecond day start that the section
            // constructor takes.
            StepDayRecords dayRecords = new StepDayRecords(stepInfo.getTime() * 1000L);
            StepRecord record = new StepRecord();
            record.stepInfo = stepInfo;
            // The record keeps the section's dayBeginMSec so that openStepReview can pass it on.
            record.dayBeginTs = dayRecords.dayBeginMSec;
            dayRecords.singleRecord = record;
            recordList.add(dayRecords);

            dayRecords.step = stepInfo.getStep();
            // Only days at or above kStepKThreshold get a label and a color. For example, 12345
            // steps gives 12345 / 1000 = 12 and the label "12k", while 1999 steps leaves kText
            // null, and headerType then picks the plain header.
            if (dayRecords.step >= kStepKThreshold) {
                dayRecords.kText = Integer.toString(dayRecords.step / 1000) + "k";
                dayRecords.color = RunUtils.getColor(dayRecords.step, 2);
            }
        }
        return recordList;
    }

    @Override
    protected AdapterSportData buildAdapter() {
        return new StepCalendarAdapter();
    }

    private static class StepDayRecords extends DayRecords<StepRecord> {
        private int step = 0;
        private String kText;
        private int color;

        protected StepDayRecords(long dayBeginMSec) {
            super(dayBeginMSec);
        }
    }

    /**
     * Item data for one day; the three display strings stay null until formatTexts runs.
     */
    private static class StepRecord {
        GroupRunStep stepInfo;
        String stepText;
        String distanceText;
        String caloricText;
        private long dayBeginTs;

        /**
         * Distance is divided by 1000 and shown with two decimals, so 1500 becomes "1.50". Steps
         * and calories are plain integers.
         */
        private void formatTexts() {
            stepText = Integer.toString(stepInfo.getStep());
            distanceText = distanceFormat.format(stepInfo.getDistance() / 1000.0);
            caloricText = Integer.toString(stepInfo.getCaloric());
        }

        private static DecimalFormat distanceFormat = new YDDecimalFormat("0.00");
    }

    private static class StepCellViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {
        private TextView kmText;
        private TextView caloriesText;
        private TextView stepText;

        public StepCellViewHolder(View itemView) {
            super(itemView);
            kmText = (TextView) itemView.findViewById(R.id.item_tx_km);  // 单次里程
            caloriesText = (TextView) itemView.findViewById(R.id.item_tx_caloris);  // 消耗
            stepText = (TextView) itemView.findViewById(R.id.item_tx_step);  // 步数
        }

        /**
         * caloricText doubles as the formatted flag. formatTexts sets it from Integer.toString,
         * which never returns null, so each record is formatted at most once.
         */
        public void bind(StepRecord item) {
            if (item.caloricText == null) {
                item.formatTexts();
            }
            kmText.setText(item.distanceText);
            stepText.setText(item.stepText);
            caloriesText.setText(item.caloricText);
        }
    }

    /**
     * Bridges the base class's untyped hooks to the typed helpers below by casting, so every
     * section and record passed in must come from loadStepRecords.
     */
    private class StepCalendarAdapter extends AdapterSportData {
        @Override
        protected void bindHeaderViewHolder(RecyclerViewSectionAdapter.SectionViewHolder holder, DayRecords dayRecords) {
            bindHeader(holder, (StepDayRecords)dayRecords);
        }

        @Override
        protected void bindItemViewHolder(RecyclerViewSectionAdapter.SectionViewHolder holder, Object record) {
            bindItem(holder, (StepRecord) record);
        }

        /**
         * Each item is TYPE_ITEM, since every section holds a single StepRecord.
         */
        @Override
        protected int viewType(int sectionIndex, int itemIndex) {
            return TYPE_ITEM;
        }

        @Override
        protected int headerViewType(int sectionIndex, DayRecords dayRecords) {
            return headerType(sectionIndex, (StepDayRecords)dayRecords);
        }

        @Override
        protected void initDayValue(DayRecords dayRecords, DayInfo head) {
            initDayInfo((StepDayRecords) dayRecords, head);
        }

        @Override
        protected void onRecordClicked(Object record) {
            openStepReview((StepRecord) record);
        }

        /**
         * Fills a day's calendar cell with the "Nk" label and a color only at or above the
         * threshold. Unlike loadStepRecords, it calls RunUtils.getColor with the step count alone.
         */
        protected void initDayInfo(StepDayRecords dayRecords, DayInfo dayInfo) {
            if (dayRecords.step >= kStepKThreshold) {
                dayInfo.textValue = Integer.toString(dayRecords.step / 1000) + "k";
                dayInfo.bgColor = RunUtils.getColor(dayRecords.step);
            }
        }

        /**
         * Section 0 always gets the first header, whether or not it has a label. Later sections
         * use the text-value header only when kText was set, as for a day of 2500 steps.
         */
        protected int headerType(int sectionIndex, StepDayRecords dayRecords) {
            if (sectionIndex == 0) {
                return TYPE_FIRST_HEADER;
            } else if (dayRecords.kText == null) {
                return TYPE_COMMON_HEADER;
            }
            return TYPE_TEXT_VALUE_HEADER;
        }

        /**
         * Fills whichever header createViewHolder built. The first header gets the section itself,
         * plus the label and color only when kText is present.
         */
        protected void bindHeader(RecyclerViewSectionAdapter.SectionViewHolder holder, StepDayRecords dayRecords) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setViewData(dayRecords.dayStr);
            } else if (holder instanceof HeaderTextValueViewHolder) {
                ((HeaderTextValueViewHolder) holder).setViewData(dayRecords.dayStr, dayRecords.kText, dayRecords.color);
            } else if (holder instanceof FirstHeaderViewHolder) {
                if (dayRecords.kText != null) {
                    ((FirstHeaderViewHolder) holder).setViewData(dayRecords, dayRecords.dayStr, dayRecords.kText, dayRecords.color);
                } else {
                    ((FirstHeaderViewHolder) holder).setViewData(dayRecords, dayRecords.dayStr);
                }
            }
        }

        /**
         * Item holders are always StepCellViewHolder, because viewType returns only TYPE_ITEM.
         */
        protected void bindItem(RecyclerViewSectionAdapter.SectionViewHolder holder, StepRecord record) {
            ((StepCellViewHolder) holder).bind(record);

        }

        /**
         * Builds a holder for the four type constants; any other viewType returns null.
         */
        @Override
        protected RecyclerViewSectionAdapter.SectionViewHolder createViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewSectionAdapter.SectionViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_ITEM: {
                    View v = layoutInflater.inflate(R.layout.cell_pedometer_calendar, parent, false);
                    // The inflated cell goes to the base class's onCreateRecordView before the
                    // holder wraps it.
                    onCreateRecordView(v);
                    viewHolder = new StepCellViewHolder(v);
                }
                break;
                case TYPE_COMMON_HEADER: {
                    viewHolder = buildCommonHeader(parent);
                } break;
                case TYPE_FIRST_HEADER: {
                    viewHolder = buildFirstHeader(parent);
                } break;
                case TYPE_TEXT_VALUE_HEADER: {
                    viewHolder = buildCommonTextValueHeader(parent);
                } break;
            }

            return viewHolder;
        }

        protected void openStepReview(StepRecord record) {
            ModuleHub.moduleReview().toActivityStepReview(getContext(), record.dayBeginTs, record.stepInfo.getStep(), false);
        }
    }

    /**
     * View type ids shared by viewType, headerType and createViewHolder; they must stay distinct.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_COMMON_HEADER = 1;
    private static final int TYPE_FIRST_HEADER = 2;
    private static final int TYPE_TEXT_VALUE_HEADER = 3;

    /**
     * Minimum daily steps for the label and the colored cell; at exactly 2000 steps the label
     * reads "2k".
     */
    private static final int kStepKThreshold = 2000;
}
