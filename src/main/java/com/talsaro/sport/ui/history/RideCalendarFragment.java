/*
 * Shows kind-3 records of status 2 in a calendar list grouped by day, built on
 * FragmentSportCalendarBase. prepareData must run first. It caches the database helper, the first
 * and last record times in milliseconds, and the pace suffix that every row's text uses.
 * asyncLoadEarlierRecord calls loadRecords for a millisecond range. loadRecords buckets records by
 * local day start and gives each day a rounded distance label and a color. RideCalendarAdapter
 * turns those RideDayRecords into header and row views, and onEvent patches one day in place when
 * a record is removed.
 */
package com.talsaro.sport.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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
import com.talsaro.yuebase.controller.data.event.EventRecordRemoved;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.history.AdapterSportData;
import com.talsaro.yuebase.ui.history.DayInfo;
import com.talsaro.yuebase.ui.history.DayRecords;
import com.talsaro.yuebase.ui.history.FirstHeaderViewHolder;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;
import com.talsaro.yuebase.ui.history.HeaderImageValueHolder;
import com.talsaro.yuebase.ui.history.HeaderTextValueViewHolder;
import com.talsaro.yuebase.ui.history.HeaderViewHolder;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RideCalendarFragment extends FragmentSportCalendarBase {
    /**
     * View-type codes returned by headerTypeFor and viewType and switched on in createViewHolder;
     * each value selects one holder class, so the values must stay distinct.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_COMMON_HEADER = 1;
    private static final int TYPE_FIRST_HEADER = 2;
    private static final int TYPE_TEXT_VALUE_HEADER = 3;
    private static final int TYPE_IMAGE_VALUE_HEADER = 4;
    /**
     * Smallest day total, in the units of Record.getDistance, for which fillDayValue puts text on
     * the calendar cell: 1999 gives none, 2000 gives "2k".
     */
    private static final int TEXT_VALUE_THRESHOLD = 2000;

    /**
     * Set in prepareData and used by every later query, so loading and hasWaitUploadData depend on
     * prepareData having run.
     */
    private RunnerDBHelperV2 dbHelper;
    /**
     * Local day start of the earliest kind-3 record, in milliseconds.
     */
    private long firstRecordTs;
    /**
     * Time of the latest kind-3 record in milliseconds, not moved to its day start.
     */
    private long lastRecordTs;

    @Override
    protected long firstRecordTsMSec() {
        return firstRecordTs;
    }

    @Override
    protected long lastRecordTsMSec() {
        return lastRecordTs;
    }

    @Override
    protected void prepareData() {
        dbHelper = RunnerDBHelperV2.getInstance();
        RunObject itemCursor = new RunObject();
        // getFirstOrLastRecord fills itemCursor in place, with true for the first record and false
        // for the last, both for status 2 and kind 3. The same cursor is reused, so the first time
        // must be read before the second call overwrites it.
        dbHelper.getFirstOrLastRecord(true, 2, itemCursor, new long[]{3});
        // Database times are in seconds; multiplying by 1000 gives the milliseconds that TimeUtil
        // and the base class use.
        firstRecordTs = TimeUtil.dayBeginningOf(itemCursor.getTime() * 1000);
        dbHelper.getFirstOrLastRecord(false, 2, itemCursor, new long[]{3});
        lastRecordTs = itemCursor.getTime() * 1000;
        // Static, so it must be set before any RideRecordItem.fillTexts runs; otherwise the pace
        // text ends in the string null.
        RideRecordItem.paceSuffix = getString(R.string.sport_main_RanCalendar_kilometer);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so onEvent only reaches this fragment
        // while its list view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called by greenrobot EventBus, which finds handlers by the onEvent name and the event
     * parameter type. It removes the matching record from its day bucket, recomputes that day's
     * label and color from the reduced total, and then lets the base class refresh the day.
     */
    public void onEvent(EventRecordRemoved e) {
        Record record = e.record;
        if (record == null) {
            return;
        }
        // Only records for which isRiding holds are handled; any other removed record is ignored.
        if (record.isRiding()) {
            long dayTime = TimeUtil.dayBeginningOf(record.getRunObject().getTime() * 1000);
            // Looks the bucket up by local day start in milliseconds, the same key loadRecords
            // uses.
            RideDayRecords dayRecords = (RideDayRecords)getDayRecords(dayTime);
            if (dayRecords.records != null) {
                long local_id = record.getRunObject().getLocal_id();
                // Matches on local_id. Removing inside the for-each loop works only because the
                // loop breaks right after the single removal, before the iterator advances again.
                for (RideRecordItem i : dayRecords.records) {
                    if (i.record.getRunObject().getLocal_id() == local_id) {
                        dayRecords.records.remove(i);
                        dayRecords.totalDistance -= i.record.getDistance();
                        // Uses the same rule as loadRecords, e.g. 3200 left gives (3200 + 499) /
                        // 1000 = 3, so "3k". Below 1000 the label and color are cleared, so
                        // headerTypeFor falls back to the common header.
                        if (dayRecords.totalDistance >= 1000) {
                            dayRecords.distanceLabel = Integer.toString((int) (dayRecords.totalDistance + 499) / 1000) + "k";
                            dayRecords.color = RunUtils.getColor((int) dayRecords.totalDistance, 3);
                        } else {
                            dayRecords.distanceLabel = null;
                            dayRecords.color = 0;
                        }
                        onDayRecordChanged(dayRecords);
                        break;
                    }
                }
            }
        }
    }


    @Override
    protected boolean hasWaitUploadData() {
        // True when at least one local record with status 3 and kind 3 exists.
        List<RunObject> isRunningDataList = dbHelper.getLocalDataByStatus(3,new long[]{3});
        return !isRunningDataList.isEmpty();
    }

    @Override
    protected void asyncLoadEarlierRecord(long fillStartDayTs, long fillEndDayTs) {
        // Queries and groups synchronously within this call, then hands the day buckets and the
        // same range back to the base class.
        List<RideDayRecords> dayRecords = loadRecords(fillStartDayTs, fillEndDayTs);
        onLoadEarlierRecordFinished(dayRecords, fillStartDayTs, fillEndDayTs);
    }

    @Override
    protected void showNoDataTip(boolean showView) {
        // Any exception or error while updating the tip views, such as getString on a fragment
        // that is no longer attached, is swallowed and the tip stays as it was.
        try {
            if (showView) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataTipView.setText(getString(R.string.calender_no_data_tip, getString(R.string.calender_ride)));
                noDataTipBtn.setText(getString(R.string.calender_to_ride));
                // A new listener is attached each time the tip is shown; it keeps this fragment so
                // it can reach the hosting activity.
                noDataTipBtn.setOnClickListener(new RideNoDataClickListener(this));
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } catch (Throwable ignore) {
        }
    }

    private List<RideDayRecords> loadRecords(long fillStartDayTs, long fillEndDayTs) {
        // Converts the millisecond range to the seconds the database stores.
        long start = fillStartDayTs / 1000;
        long end = fillEndDayTs / 1000;
        List<RunObject> runObjectList = dbHelper.getLocalDataByStatusTime(2, start, end,3);

        // Days are returned in HashMap iteration order, not sorted by date.
        HashMap<Long, RideDayRecords> runListMap = new HashMap<>();
        for (RunObject r : runObjectList) {
            Record record = new Record(r.getKind_id(), r);
            RideRecordItem runData = new RideRecordItem();
            runData.record = record;
            // The day key is the local midnight of the record's time, in milliseconds.
            long dayTs = TimeUtil.dayBeginningOf(record.getTime() * 1000);
            RideDayRecords sameDayList = runListMap.get(dayTs);
            // The first record of a day creates its bucket and list.
            if (sameDayList == null) {
                sameDayList = new RideDayRecords(dayTs);
                sameDayList.records = new ArrayList<>();
                runListMap.put(dayTs, sameDayList);
            }
            sameDayList.records.add(runData);
            // The total accumulates as a float; labels are derived only after every record of the
            // range has been added.
            sameDayList.totalDistance += record.getDistance();
        }
        ArrayList<RideDayRecords> dayRecords = new ArrayList<>(runListMap.values());
        for (RideDayRecords dayRecord : dayRecords) {
            if (dayRecord.totalDistance >= 1000) {
                // The int cast applies before the integer division. 2501 gives 3000 / 1000 = 3, so
                // "3k", while 1500 gives 1999 / 1000 = 1, so exactly half rounds down. Days under
                // 1000 keep a null label and color 0.
                dayRecord.distanceLabel = Integer.toString((int) (dayRecord.totalDistance + 499) / 1000) + "k";
                dayRecord.color = RunUtils.getColor((int) dayRecord.totalDistance, 3);
            }
        }
        return dayRecords;
    }

    @Override
    protected AdapterSportData buildAdapter() {
        return new RideCalendarAdapter();
    }

    /**
     * Holds the four child views of one cell_run_calendar row, looked up once per inflated view so
     * bind can reuse them.
     */
    private static class RideRecordViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {
        private TextView distanceView;
        private TextView timeView;
        private TextView paceView;
        private ImageView sourceFlag;

        public RideRecordViewHolder(View itemView) {
            super(itemView);
            distanceView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_distance_value);
            timeView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_time);
            paceView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_avgpace);
            sourceFlag = (ImageView) itemView.findViewById(R.id.run_source_flag);
        }

        /**
         * Builds the item's texts only on its first bind and caches them on the item, so rebinding
         * a recycled row does no formatting.
         */
        public void bind(final RideRecordItem item) {
            if (item.distanceText == null) {
                item.fillTexts();
            }
            distanceView.setText(item.distanceText);
            paceView.setText(item.paceText);
            timeView.setText(item.durationText);
            String source = item.record.getRunObject().getDevice_source();
            // The flag shows only for the exact source string hardware_watch. Null or any other
            // source hides it, which also resets a recycled row.
            if (source != null && source.equals("hardware_watch")) {
                sourceFlag.setVisibility(View.VISIBLE);
            } else {
                sourceFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One ride row: the wrapped Record plus display strings built lazily; distanceText stays null
     * until fillTexts runs.
     */
    private static class RideRecordItem {
        /**
         * Shared by every item and assigned in prepareData.
         */
        private static String paceSuffix;

        Record record;
        String paceText;
        String distanceText;
        String durationText;

        private static DecimalFormat distanceFormat = new YDDecimalFormat("0.00");

        private void fillTexts() {
            // Divides the distance by 1000 and formats it with two decimals.
            distanceText = distanceFormat.format(record.getDistance() / 1000);

            // calPace receives the distance truncated to int and the cost time, and the shared
            // suffix is appended.
            paceText = RunUtils.calPace((int) record.getDistance(), record.getCostTime()) + paceSuffix;

            long cost = record.getCostTime();
            // Splits the cost time as seconds: 3725 gives 1 h, 125 / 60 = 2 min and 5 s, so
            // "01:02:05". Hours above 99 print with more digits.
            durationText = String.format("%1$02d:%2$02d:%3$02d", cost / 3600, cost % 3600 / 60, cost % 60);
        }
    }

    /**
     * Adapter returned by buildAdapter. Each override casts the base types to RideDayRecords or
     * RideRecordItem, so it must only receive data produced by loadRecords.
     */
    private class RideCalendarAdapter extends AdapterSportData {

        @Override
        protected void bindHeaderViewHolder(RecyclerViewSectionAdapter.SectionViewHolder holder, DayRecords dayRecords) {
            bindHeader(holder, (RideDayRecords) dayRecords);
        }

        @Override
        protected void bindItemViewHolder(RecyclerViewSectionAdapter.SectionViewHolder holder, Object myItem) {
            bindRecord(holder, (RideRecordItem) myItem);
        }

        @Override
        protected int headerViewType(int index, DayRecords dayRecords) {
            return headerTypeFor(index, (RideDayRecords) dayRecords);
        }

        @Override
        protected void initDayValue(DayRecords dayRecords1, DayInfo dayValue) {
            fillDayValue((RideDayRecords) dayRecords1, dayValue);
        }

        @Override
        protected void onRecordClicked(Object myItem) {
            openRecord((RideRecordItem) myItem);
        }

        protected void fillDayValue(RideDayRecords dayRecords, DayInfo dayValue) {
            // Calendar cells show truncated kilometers, so 2999 gives "2k", while the rounded
            // header label for the same day gives "3k".
            if (dayRecords.totalDistance >= TEXT_VALUE_THRESHOLD) {
                dayValue.textValue = Integer.toString((int) (dayRecords.totalDistance / 1000)) + "k";
                dayValue.bgColor = RunUtils.getColor((int) dayRecords.totalDistance, 3);
            }
        }

        @Override
        protected int viewType(int index, int recordIndexOfDay) {
            // Every record row uses the same view type, whatever its position.
            return TYPE_ITEM;
        }

        protected int headerTypeFor(int index, RideDayRecords dayRecords) {
            // The first section always gets the first-header type. After that, a day with a
            // distance label gets the text-value header and a day without one gets the common
            // header.
            if (index == 0)
                return TYPE_FIRST_HEADER;
            else if (dayRecords.distanceLabel == null)
                return TYPE_COMMON_HEADER;
            else
                return TYPE_TEXT_VALUE_HEADER;
        }

        protected void bindHeader(RecyclerViewSectionAdapter.SectionViewHolder holder, RideDayRecords dayRecords) {
            // Dispatches on the holder class created in createViewHolder. The first-header holder
            // takes an icon above 0 first, then the label with its color, then the plain date.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setViewData(dayRecords.dayStr);
            } else if (holder instanceof HeaderImageValueHolder) {
                ((HeaderImageValueHolder) holder).setViewData(dayRecords.dayStr, dayRecords.iconRes);
            } else if (holder instanceof HeaderTextValueViewHolder) {
                ((HeaderTextValueViewHolder) holder).setViewData(dayRecords.dayStr, dayRecords.distanceLabel,
                        dayRecords.color);
            } else if (holder instanceof FirstHeaderViewHolder) {
                if (dayRecords.iconRes > 0) {
                    ((FirstHeaderViewHolder) holder).setViewData(dayRecords, dayRecords.dayStr, dayRecords.iconRes);
                } else if (dayRecords.distanceLabel != null) {
                    ((FirstHeaderViewHolder) holder).setViewData(dayRecords, dayRecords.dayStr, dayRecords.distanceLabel,
                            dayRecords.color);
                } else {
                    ((FirstHeaderViewHolder) holder).setViewData(dayRecords, dayRecords.dayStr);
                }
            }
        }

        protected void bindRecord(RecyclerViewSectionAdapter.SectionViewHolder holder, RideRecordItem recordItem) {
            ((RideRecordViewHolder) holder).bind(recordItem);
        }

        @Override
        protected RecyclerViewSectionAdapter.SectionViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // A view type that no case matches returns null.
            RecyclerViewSectionAdapter.SectionViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_ITEM: {
                    View recordView = layoutInflater.inflate(R.layout.cell_run_calendar, parent, false);
                    // Passes the freshly inflated row to the base class's onCreateRecordView
                    // before the holder caches its child views.
                    onCreateRecordView(recordView);
                    viewHolder = new RideRecordViewHolder(recordView);
                    break;
                }
                case TYPE_COMMON_HEADER:
                    viewHolder = buildCommonHeader(parent);
                    break;
                case TYPE_FIRST_HEADER:
                    viewHolder = buildFirstHeader(parent);
                    break;
                case TYPE_TEXT_VALUE_HEADER:
                    viewHolder = buildCommonTextValueHeader(parent);
                    break;
                case TYPE_IMAGE_VALUE_HEADER:
                    viewHolder = buildCommonImageValueHeader(parent);
                    break;
            }
            return viewHolder;
        }

        protected void openRecord(RideRecordItem recordItem) {
            // Opens the review screen by the record's local id and kind, with -1 and false passed
            // as they stand.
            ModuleHub.moduleReview().toActivityRecordReview(getContext(), recordItem.record.getRunObject().local_id,
                    (int) recordItem.record.getKindId(), -1, false);
        }
    }

    /**
     * Per-day bucket: the records in insertion order, plus the running total and the label and
     * color derived from it. An iconRes of -1 makes bindHeader skip the icon.
     */
    private static class RideDayRecords extends DayRecords<RideRecordItem> {
        private String distanceLabel;
        private int color;
        private float totalDistance = 0;
        private int iconRes = -1;

        protected RideDayRecords(long dayTime) {
            super(dayTime);
        }

    }

}
