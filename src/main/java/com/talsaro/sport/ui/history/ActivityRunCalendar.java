/*
 * Calendar-style history of run records, built on ActivitySportCalendarBase, with a navigation-bar
 * button that opens the statistics screen. onCreate reads the first and last record times from
 * RunnerDBHelperV2 and sets the shared pace unit before the base class starts. The base class then
 * reads those bounds and requests ranges through asyncLoadEarlierRecord. Each range is read,
 * wrapped as RecordItem objects, grouped into one DayGroup per day with a summed distance, and
 * tagged with a badge drawable or a rounded kilometre label. CalendarAdapter maps the groups to
 * headers, day cells and rows, and RecordViewHolder formats each record's texts lazily.
 */
package com.talsaro.sport.ui.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.YDDecimalFormat;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.history.ActivitySportCalendarBase;
import com.talsaro.yuebase.ui.history.AdapterSportData;
import com.talsaro.yuebase.ui.history.DayInfo;
import com.talsaro.yuebase.ui.history.DayRecords;
import com.talsaro.yuebase.ui.history.FirstHeaderViewHolder;
import com.talsaro.yuebase.ui.history.HeaderImageValueHolder;
import com.talsaro.yuebase.ui.history.HeaderTextValueViewHolder;
import com.talsaro.yuebase.ui.history.HeaderViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * History calendar activity for run record list
 */
public class ActivityRunCalendar extends ActivitySportCalendarBase {
    /**
     * View-type codes shared by headerTypeFor, viewType and createViewHolder; each value must stay
     * distinct so each header type gets its own holder.
     */
    private static final int VIEW_TYPE_RECORD = 0;
    private static final int VIEW_TYPE_COMMON_HEADER = 1;
    private static final int VIEW_TYPE_FIRST_HEADER = 2;
    private static final int VIEW_TYPE_TEXT_VALUE_HEADER = 3;
    private static final int VIEW_TYPE_IMAGE_VALUE_HEADER = 4;
    /**
     * Metre thresholds checked against a day's total. Totals above MARATHON_METERS or
     * HALF_MARATHON_METERS earn a badge, and MIN_LABEL_METERS is the smallest total shown in the
     * day cell.
     */
    private static final float MARATHON_METERS = 42000;
    private static final float HALF_MARATHON_METERS = 21000;
    private static final int MIN_LABEL_METERS = 2000;

    /**
     * Millisecond bounds set once in onCreate and handed back unchanged by firstRecordTsMSec and
     * lastRecordTsMSec.
     */
    private RunnerDBHelperV2 dbHelper;
    private long firstRecordTs;
    private long lastRecordTs;

    @Override
    protected void initNavBar(NavigationBar bar) {
        // Keeps the base navigation bar setup and adds a text button on the right, whose click
        // arrives in onNavRightBnClicked.
        super.initNavBar(bar);
        bar.setRightBnContent(NavigationBar.textBn(this, R.string.run_calendar_btn_right_text));
    }

    @Override
    public void onNavRightBnClicked() {
        // Opens the statistics screen with a fixed argument of 0.
        ModuleHub.moduleReview().toActivityStaticsActivity(this, 0);
    }

    /**
     * 代表一个数据单元
     */
    private static class RecordItem{
        /**
         * Static members are shared by every RecordItem. paceUnit must be assigned in onCreate
         * before any row binds; otherwise the concatenated pace text ends in "null".
         */
        private static String paceUnit;
        private static DecimalFormat distanceFormat = new YDDecimalFormat("0.00");

        /**
         * The text fields are null until formatTexts fills them, and RecordViewHolder treats a
         * null distanceText as "not yet formatted".
         */
        Record record;
        String paceText;
        String distanceText;
        String timeText;

        private void formatTexts(){
            // Distance is divided by 1000 and printed with two decimals; for example, 10000 gives
            // "10.00".
            distanceText = distanceFormat.format(record.getDistance() / 1000.0);
            paceText = RunUtils.calPace((int)record.getDistance(), record.getCostTime()) + paceUnit;
            long seconds = record.getCostTime();
            // The cost time is broken into hours, minutes and seconds: 5400 gives 1, 30 and 0,
            // printed "01:30:00". Hours keep growing past 99 rather than wrapping.
            timeText = String.format("%1$02d:%2$02d:%3$02d",
                    seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
    }

    /**
     * 代表一个分组单元
     */
    private static class DayGroup<ShowRecord> extends DayRecords {
        /**
         * Holds one day's aggregate. totalDistance sums its records, and groupRecordsByDay sets at
         * most one of badgeRes or distanceLabel with labelColor. badgeRes keeps -1 when no badge
         * is set, which headerTypeFor checks with <= 0 and bindHeader with > 0.
         */
        private float totalDistance = 0;
        private String distanceLabel;
        private int badgeRes = -1;
        private int labelColor;

        protected DayGroup(long dayStart) {
            super(dayStart);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbHelper = RunnerDBHelperV2.getInstance();
        // The same RunObject receives the first record and is then overwritten with the last. Both
        // times are multiplied by 1000 into milliseconds and used as they are, without aligning to
        // a day start.
        RunObject record = new RunObject();
        dbHelper.getFirstOrLastRecord(true, 2L, record,
                new long[]{1L, 0L, 4L});
        firstRecordTs = record.getTime() * 1000L;
        dbHelper.getFirstOrLastRecord(false, 2L, record,
                new long[]{1L, 0L, 4L});
        lastRecordTs = record.getTime() * 1000L;
        RecordItem.paceUnit = getString(R.string.sport_main_RanCalendar_kilometer); //get kilometer
        // Fields and the pace unit are assigned before super.onCreate, so they are in place for
        // anything the base class calls while it is created.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected long firstRecordTsMSec() {
        return firstRecordTs;
    }

    @Override
    protected long lastRecordTsMSec() {
        return lastRecordTs;
    }

    @Override
    protected boolean hasWaitUploadData() {
        // Pending data is reported when the database returns any record for these status
        // arguments.
        return !dbHelper.getLocalDataByStatus(3L,
                new long[]{0L, 1L, 4L}).isEmpty();
    }

    @Override
    protected void asyncLoadEarlierRecord(long fromTsMSec, long toTsMSec) {
        // Reading and grouping happen synchronously on the calling thread; the finished groups go
        // directly to onLoadEarlierRecordFinished with the same bounds.
        onLoadEarlierRecordFinished(groupRecordsByDay(fromTsMSec, toTsMSec), fromTsMSec, toTsMSec);
    }

    @Override
    protected void showNoDataTip(boolean show) {
        if(show){
            noDataLayout.setVisibility(View.VISIBLE);
            noDataTipView.setText(getString(R.string.calender_no_data_tip, getString(R.string.calender_run)));
            noDataTipBtn.setText(getString(R.string.calender_to_run));
            noDataTipBtn.setOnClickListener(new RunCalendarStartListener(this));
        }else{
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 按照时间分组记录
     *
     * @param fromTsMSec 开始时间
     * @param toTsMSec   结束时间
     * @return 分组后的日记录
     */
    private List<DayGroup> groupRecordsByDay(long fromTsMSec, long toTsMSec){
        // 获取数据使用秒级时间戳
        List<RunObject> roList = dbHelper.getLocalDataByStatusTime(2L,
                fromTsMSec / 1000, toTsMSec / 1000, 0L, 1L, 4L);
        // 按照日分组数据
        List<DayGroup> dayGroups = new ArrayList<>();
        // Groups are keyed by each day's starting millisecond, so records from the same day
        // collect into a single DayGroup whatever order roList has.
        HashMap<Long, DayGroup> group_map = new HashMap<>();
        for (RunObject ro : roList) {
            RecordItem item = new RecordItem();
            item.record = new Record(ro.getKind_id(), ro);
            // 获取当天起始时间
            long date = TimeUtil.dayBeginningOf(item.record.getTime() * 1000L);
            // The first record seen for a day creates its group and an empty records list.
            DayGroup group = group_map.get(date);
            if(group == null) {
                group = new DayGroup(date);
                group.records = new ArrayList<>();
                group_map.put(date, group);
            }
            group.records.add(item);
            group.totalDistance += item.record.getDistance();
        }
        // Values come out in HashMap iteration order, which is unspecified; no sorting by day
        // happens here.
        dayGroups.addAll(group_map.values());

        // Thresholds are tested from the largest down, so a day carries a badge, a label, or,
        // below 1000 metres, neither, which later gives it a plain header.
        for(DayGroup group: dayGroups){
            // 顺序判断
            if(group.totalDistance > MARATHON_METERS){ //全马（42公里）
                group.badgeRes = R.drawable.quanma;
            }else if(group.totalDistance > HALF_MARATHON_METERS){ //半马（21公里）
                group.badgeRes = R.drawable.banma;
            }else if(group.totalDistance >= 1000){ //超过1公里
                // The sum is cast to int before the integer division, so the label is the nearest
                // kilometre with exact halves rounding down. For example, 4500 gives 4999/1000 =
                // "4k", 4501 gives "5k", and 999 never reaches here.
                group.distanceLabel = Integer.toString((int)(group.totalDistance + 499) / 1000) + "k";
                // The colour comes from the truncated total in metres.
                group.labelColor = RunUtils.getColor((int)group.totalDistance);
            }
        }
        return dayGroups;
    }

    @Override
    protected AdapterSportData buildAdapter() {
        return new CalendarAdapter();
    }

    private class CalendarAdapter extends AdapterSportData{
        /**
         * All item rows share the single record layout.
         */
        protected int viewType(int section, int position){
            return VIEW_TYPE_RECORD;
        }

        protected int headerViewType(int section, DayRecords dayRecords){
            return headerTypeFor(section, (DayGroup) dayRecords);
        }

        protected void bindHeaderViewHolder(RecyclerViewSectionAdapter.SectionViewHolder viewHolder, DayRecords dayRecords){
            bindHeader(viewHolder, (DayGroup) dayRecords);
        }

        protected void initDayValue(DayRecords dayGroup, DayInfo dayValue){
            fillDayInfo((DayGroup) dayGroup, dayValue);
        }

        @Override
        protected void onRecordClicked(Object obj) {
            openRecordReview((RecordItem)obj);
        }

        @Override
        protected void bindItemViewHolder(RecyclerViewSectionAdapter.SectionViewHolder viewHolder, Object obj) {
            bindRecord(viewHolder, (RecordItem)obj);
        }

        protected void fillDayInfo(DayGroup group, DayInfo dayInfo){
            // Only days from MIN_LABEL_METERS up get a cell value, and it truncates: 5999 metres
            // shows "5k" in the cell while the header label rounds it to "6k".
            if(group.totalDistance >= MIN_LABEL_METERS){
                dayInfo.textValue = Integer.toString((int)(group.totalDistance / 1000)) + "k";
                dayInfo.bgColor = RunUtils.getColor((int)group.totalDistance);
            }
        }

        /**
         * Header choice, in order: section 0 always uses the first-header style. A group with no
         * label and no badge uses the common header, and a badged group (over
         * HALF_MARATHON_METERS) uses the image header. Every remaining group has a label and uses
         * the text header. For example, 500 m in section 1 is common, 10000 m is text "10k", and
         * 43000 m is image.
         */
        protected int headerTypeFor(int section, DayGroup group){
            if(section == 0){ //首个分组使用首部样式
                return VIEW_TYPE_FIRST_HEADER;
            }else if(group.distanceLabel == null && group.badgeRes <= 0){ //没有距离标签
                return VIEW_TYPE_COMMON_HEADER;
            }else if(group.totalDistance > HALF_MARATHON_METERS){
                return VIEW_TYPE_IMAGE_VALUE_HEADER;
            }else{
                return VIEW_TYPE_TEXT_VALUE_HEADER;
            }
        }

        protected void bindHeader(RecyclerViewSectionAdapter.SectionViewHolder viewHolder, DayGroup group){
            // Chooses the binding by the holder class createViewHolder produced; the first
            // instanceof branch that matches is used.
            if(viewHolder instanceof HeaderViewHolder){
                ((HeaderViewHolder)viewHolder).setViewData(group.dayStr);
            }else if(viewHolder instanceof HeaderImageValueHolder){
                ((HeaderImageValueHolder)viewHolder).setViewData(group.dayStr, group.badgeRes);
            }else if(viewHolder instanceof HeaderTextValueViewHolder){
                ((HeaderTextValueViewHolder)viewHolder).setViewData(group.dayStr, group.distanceLabel, group.labelColor);
            }else if(viewHolder instanceof FirstHeaderViewHolder){
                // The first header shows the badge if set, else the distance label, else just the
                // date.
                if(group.badgeRes > 0){
                    ((FirstHeaderViewHolder)viewHolder).setViewData(group, group.dayStr, group.badgeRes);
                }else if(group.distanceLabel != null){
                    ((FirstHeaderViewHolder)viewHolder).setViewData(group, group.dayStr, group.distanceLabel, group.labelColor);
                }else{
                    ((FirstHeaderViewHolder)viewHolder).setViewData(group, group.dayStr);
                }
            }
        }

        protected void bindRecord(RecyclerViewSectionAdapter.SectionViewHolder viewHolder, RecordItem item){
            ((RecordViewHolder)viewHolder).bindRecord(item);
        }

        @Override
        protected RecyclerViewSectionAdapter.SectionViewHolder createViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewSectionAdapter.SectionViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_FIRST_HEADER: {
                    holder = buildFirstHeader(parent);
                    break;
                }
                case VIEW_TYPE_COMMON_HEADER: {
                    holder = buildCommonHeader(parent);
                    break;
                }
                case VIEW_TYPE_IMAGE_VALUE_HEADER: {
                    holder = buildCommonImageValueHeader(parent);
                    break;
                }
                case VIEW_TYPE_TEXT_VALUE_HEADER: {
                    holder = buildCommonTextValueHeader(parent);
                    break;
                }
                case VIEW_TYPE_RECORD: {
                    // Record rows inflate cell_run_calendar and go through onCreateRecordView
                    // before being wrapped.
                    View recordView = getLayoutInflater().inflate(R.layout.cell_run_calendar, parent, false);
                    onCreateRecordView(recordView);
                    holder = new RecordViewHolder(recordView);
                    break;
                }
                // Any other viewType leaves holder null, and null is returned.
                default:
                    break;
            }
            return holder;
        }

        protected void openRecordReview(RecordItem item){
            // Opens review for the record's local_id and its kind id cast to int, with the other
            // arguments fixed.
            ModuleHub.moduleReview().toActivityRecordReview(ActivityRunCalendar.this, item.record.getRunObject().local_id,
                    (int) item.record.getKindId(), -1, false);
        }
    }

    private static class RecordViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {
        private TextView distanceView;
        private TextView paceView;
        private TextView timeView;
        private ImageView sourceFlag;

        public RecordViewHolder(View itemView) {
            super(itemView);
            distanceView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_distance_value);
            timeView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_time);
            paceView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_avgpace);
            sourceFlag = (ImageView)itemView.findViewById(R.id.run_source_flag);
        }

        public void bindRecord(RecordItem record){
            // Formatting runs once per RecordItem; later binds reuse the cached strings.
            if(record.distanceText == null){
                record.formatTexts();
            }

            distanceView.setText(record.distanceText);
            paceView.setText(record.paceText);
            timeView.setText(record.timeText);
            String recordSource = record.record.getRunObject().getDevice_source();
            // The watch flag is shown only for the "hardware_watch" source. It is set to GONE in
            // every other case because recycled holders would otherwise keep a flag from a
            // previous row.
            if(recordSource != null && recordSource.equals("hardware_watch")) {
                sourceFlag.setVisibility(View.VISIBLE);
            } else{
                sourceFlag.setVisibility(View.GONE);
            }
        }
    }
}
