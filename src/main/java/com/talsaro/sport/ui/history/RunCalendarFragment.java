/*
 * Loads records of the chosen kinds for a millisecond range, groups them by local day and feeds
 * them to RunCalendarAdapter, which renders the headers and rows. prepareData must run before
 * loading. It reads the optional arguments and caches the database helper, the first and last
 * record times, and the pace suffix. onEvent keeps one day's total, badge and label consistent
 * after a record is removed. openRecord adds permission and map checks when
 * AppInstance.isInternational() is true.
 */
package com.talsaro.sport.ui.history;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter.SectionViewHolder;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.YDDecimalFormat;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.controller.data.event.EventRecordRemoved;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.permission.PermissionUtil;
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

/**
 * Calendar of running records of kinds 0, 1 and 4, grouped by day, or of the kinds its arguments
 * name (kKeyKinds, with kKeySportName for the no-data tip). Days above 21 km or 42 km get a badge
 * icon instead of a distance label.
 */
public class RunCalendarFragment extends FragmentSportCalendarBase {
    /**
     * View-type codes shared by headerTypeFor, viewType and createViewHolder; each value picks one
     * holder class.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_COMMON_HEADER = 1;
    private static final int TYPE_FIRST_HEADER = 2;
    private static final int TYPE_TEXT_VALUE_HEADER = 3;
    private static final int TYPE_IMAGE_VALUE_HEADER = 4;
    /**
     * The badge thresholds are compared with a strict greater-than. Exactly 42000 gets only the
     * half badge, and exactly 21000 gets no badge.
     */
    private static final float MARATHON_DISTANCE = 42000.0f;
    private static final float HALF_MARATHON_DISTANCE = 21000.0f;
    /**
     * Smallest day total for which fillDayValue writes cell text, e.g. 2000 gives "2k".
     */
    private static final int TEXT_VALUE_THRESHOLD = 2000;
    /**
     * Argument keys read in prepareData: a long[] of record kinds and a string resource id for the
     * sport's name.
     */
    public static final String kKeyKinds = "kinds";
    public static final String kKeySportName = "sport_name";

    /**
     * Default kinds, replaced as a whole when an arguments bundle is present.
     */
    private long[] kinds = {0, 1, 4};
    private int sportName = R.string.calender_run;

    private RunnerDBHelperV2 dbHelper;
    private long firstRecordTs;
    private long lastRecordTs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, tying event delivery to the view's
        // lifetime.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called by greenrobot EventBus through the onEvent name and parameter type. It drops the
     * removed record from its day and rederives the badge, label and color from the new total
     * before notifying the base class.
     */
    public void onEvent(EventRecordRemoved e) {
        Record record = e.record;
        if (record == null) {
            return;
        }
        // Only records for which isRun or isIndoorRun holds are handled, even if other kinds are
        // listed in kinds.
        if (record.isRun() || record.isIndoorRun()) {
            long dayTime = TimeUtil.dayBeginningOf(record.getRunObject().getTime() * 1000);
            RunDayRecords dayRecords = (RunDayRecords)getDayRecords(dayTime);
            if (dayRecords.records != null) {
                long local_id = record.getRunObject().getLocal_id();
                // Matches on local_id and breaks right after the one removal, which keeps the
                // for-each iterator from advancing over the modified list.
                for (RunRecordItem i : dayRecords.records) {
                    if (i.record.getRunObject().getLocal_id() == local_id) {
                        dayRecords.records.remove(i);
                        dayRecords.totalDistance -= i.record.getDistance();
                        // Rederives the badge: 43000 minus 5000 leaves 38000, above 21000 but not
                        // 42000, so the half badge is chosen.
                        dayRecords.iconRes = dayRecords.totalDistance > MARATHON_DISTANCE ? R.drawable.quanma
                                : dayRecords.totalDistance > HALF_MARATHON_DISTANCE ? R.drawable.banma : -1;
                        // A badge day keeps no label, as in loadRecords. For example, 22000 minus
                        // 20000 leaves 2000, so there is no badge and the label is (2000 + 499) /
                        // 1000 = 2, "2k".
                        if (dayRecords.iconRes == -1 && dayRecords.totalDistance >= 1000) {
                            dayRecords.distanceLabel = Integer.toString((int) (dayRecords.totalDistance + 499) / 1000) + "k";
                            dayRecords.color = RunUtils.getColor((int) dayRecords.totalDistance);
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
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void prepareData() {
        dbHelper = RunnerDBHelperV2.getInstance();
        // With any arguments bundle, getLongArray replaces the default kinds with what it finds,
        // null if kKeyKinds is absent, so such callers must pass kKeyKinds. sportName keeps its
        // default when its key is missing.
        if (getArguments() != null) {
            kinds = getArguments().getLongArray(kKeyKinds);
            sportName = getArguments().getInt(kKeySportName, sportName);
        }
        RunObject itemCursor = new RunObject();
        // The cursor is filled in place and reused, so each time is read before the next call. The
        // first time is kept as it is, not moved to its day start.
        dbHelper.getFirstOrLastRecord(true, 2, itemCursor, kinds);
        firstRecordTs = itemCursor.getTime() * 1000;
        dbHelper.getFirstOrLastRecord(false, 2, itemCursor, kinds);
        lastRecordTs = itemCursor.getTime() * 1000;
        // Static and shared by all items; it must be set before any fillTexts, or the pace text
        // ends in the string null.
        RunRecordItem.paceSuffix = getString(R.string.sport_main_RanCalendar_kilometer);
    }


    /**
     * Enables the base class's yearly statistics entry; jumpYearStatic opens the statistics screen
     * with argument 0.
     */
    @Override
    protected boolean hasYearStatic() {
        return true;
    }

    @Override
    protected void jumpYearStatic() {
        ModuleHub.moduleReview().toActivityStaticsActivity(getActivity(), 0);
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
        // Pending-upload check across the listed kinds.
        List<RunObject> isRunningDataList = dbHelper.getLocalDataByStatus(3, kinds);
        return !isRunningDataList.isEmpty();
    }

    @Override
    protected void asyncLoadEarlierRecord(long fillStartDayTs, long fillEndDayTs) {
        // Loads synchronously within this call, then returns the buckets and the same range to the
        // base class.
        List<RunDayRecords> dayRecords = loadRecords(fillStartDayTs, fillEndDayTs);
        onLoadEarlierRecordFinished(dayRecords, fillStartDayTs, fillEndDayTs);
    }

    @Override
    protected void showNoDataTip(boolean showView) {
        if (showView) {
            noDataLayout.setVisibility(View.VISIBLE);
            // The tip names the sport from sportName, either the default resource or the one from
            // kKeySportName.
            noDataTipView.setText(getString(R.string.calender_no_data_tip, getString(sportName)));
            noDataTipBtn.setText(getString(R.string.calender_to_run));
            // A new listener is built each time the tip appears; it holds this fragment to reach
            // its activity and context.
            noDataTipBtn.setOnClickListener(new RunNoDataClickListener(this));
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }


    private List<RunDayRecords> loadRecords(long fillStartDayTs, long fillEndDayTs) {
        // Milliseconds are converted to the seconds the database stores.
        long start = fillStartDayTs / 1000;
        long end = fillEndDayTs / 1000;

        List<RunObject> runObjectList = dbHelper.getLocalDataByStatusTime(2, start, end, kinds);

        HashMap<Long, RunDayRecords> runListMap = new HashMap<>();
        for (RunObject r : runObjectList) {
            Record record = new Record(r.getKind_id(), r);
            RunRecordItem runData = new RunRecordItem();
            runData.record = record;
            // The day key is the local midnight of the record's time, in milliseconds.
            final long dayTs = TimeUtil.dayBeginningOf(record.getTime() * 1000);
            RunDayRecords sameDayList = runListMap.get(dayTs);
            // The first record of a day creates its bucket and its list.
            if (sameDayList == null) {
                sameDayList = new RunDayRecords(dayTs);
                sameDayList.records = new ArrayList<>();
                runListMap.put(dayTs, sameDayList);
            }
            sameDayList.records.add(runData);
            sameDayList.totalDistance += record.getDistance();
        }
        // Buckets come back in HashMap order, not sorted by date.
        ArrayList<RunDayRecords> dayRecords = new ArrayList<>(runListMap.values());

        for (RunDayRecords dayRecord : dayRecords) {
            // Checks run from the largest threshold down, with continue, so a day gets at most one
            // of full badge, half badge or label. 45000 gets the full badge, 30000 the half badge,
            // 5600 the label (5600 + 499) / 1000 = 6, "6k", and 800 nothing.
            if (dayRecord.totalDistance > MARATHON_DISTANCE) {
                dayRecord.iconRes = R.drawable.quanma;
                continue;
            }
            if (dayRecord.totalDistance > HALF_MARATHON_DISTANCE) {
                dayRecord.iconRes = R.drawable.banma;
                continue;
            }
            if (dayRecord.totalDistance >= 1000) {
                dayRecord.distanceLabel = Integer.toString((int) (dayRecord.totalDistance + 499) / 1000) + "k";
                // Unlike the ride calendar, the color comes from the single-argument getColor.
                dayRecord.color = RunUtils.getColor((int) dayRecord.totalDistance);
            }
        }
        return dayRecords;
    }

    @Override
    protected AdapterSportData buildAdapter() {
        return new RunCalendarAdapter();
    }

    /**
     * Per-day bucket: the records, the float running total, and the badge, label and color derived
     * from it.
     */
    private static class RunDayRecords extends DayRecords<RunRecordItem> {
        private String distanceLabel;
        private int color;
        private float totalDistance = 0;
        /**
         * -1 means no badge; bindHeader draws the icon only when this is above 0.
         */
        private int iconRes = -1;

        protected RunDayRecords(long dayTime) {
            super(dayTime);
        }

    }

    /**
     * One run row: the Record plus display strings that stay null until fillTexts builds them.
     */
    private static class RunRecordItem {
        private static String paceSuffix;
        Record record;
        String paceText;
        String distanceText;
        String durationText;

        private static DecimalFormat distanceFormat = new YDDecimalFormat("0.00");

        private void fillTexts() {
            // Divides the distance by 1000 and shows two decimals.
            distanceText = distanceFormat.format(record.getDistance() / 1000);

            // The pace is computed from the distance truncated to int and the cost time, and the
            // shared suffix is appended.
            paceText = RunUtils.calPace((int) record.getDistance(), record.getCostTime()) + paceSuffix;

            long cost = record.getCostTime();
            // Cost time is split as seconds: 7384 gives 2 h, 184 / 60 = 3 min and 4 s, so
            // "02:03:04".
            durationText = String.format("%1$02d:%2$02d:%3$02d", cost / 3600, cost % 3600 / 60, cost % 60);
        }
    }

    private static class RunRecordViewHolder extends SectionViewHolder {
        private TextView distanceView;
        private TextView timeView;
        private TextView paceView;
        /**
         * Kept as a plain View because only its visibility changes.
         */
        private View sourceFlag;

        public RunRecordViewHolder(View itemView) {
            super(itemView);
            distanceView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_distance_value);
            timeView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_time);
            paceView = (TextView) itemView.findViewById(R.id.run_calendar_list_item_avgpace);
            sourceFlag = itemView.findViewById(R.id.run_source_flag);
        }

        /**
         * Formats the texts on the first bind only and caches them on the item, so recycled rows
         * rebind cheaply.
         */
        public void bind(final RunRecordItem item) {
            if (item.distanceText == null) {
                item.fillTexts();
            }
            distanceView.setText(item.distanceText);
            paceView.setText(item.paceText);
            timeView.setText(item.durationText);
            String source = item.record.getRunObject().getDevice_source();
            // Only the exact source hardware_watch shows the flag. Any other source, or null,
            // hides it, resetting recycled rows.
            if (source != null && source.equals("hardware_watch")) {
                sourceFlag.setVisibility(View.VISIBLE);
            } else {
                sourceFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each override casts base types to RunDayRecords or RunRecordItem, so the adapter must only
     * be fed buckets from loadRecords.
     */
    private class RunCalendarAdapter extends AdapterSportData {

        @Override
        protected void bindHeaderViewHolder(SectionViewHolder holder, DayRecords dayRecords) {
            bindHeader(holder, (RunDayRecords) dayRecords);
        }

        @Override
        protected void bindItemViewHolder(SectionViewHolder holder, Object myItem) {
            bindRecord(holder, (RunRecordItem) myItem);
        }

        @Override
        protected int headerViewType(int index, DayRecords dayRecords) {
            return headerTypeFor(index, (RunDayRecords) dayRecords);
        }

        @Override
        protected void initDayValue(DayRecords dayRecords1, DayInfo dayValue) {
            fillDayValue((RunDayRecords) dayRecords1, dayValue);
        }

        @Override
        protected void onRecordClicked(Object myItem) {
            openRecord((RunRecordItem) myItem);
        }

        protected void fillDayValue(RunDayRecords dayRecords, DayInfo dayValue) {
            // Cell text truncates: 2999 gives "2k", while the header label for that day rounds to
            // "3k".
            if (dayRecords.totalDistance >= TEXT_VALUE_THRESHOLD) {
                dayValue.textValue = Integer.toString((int) (dayRecords.totalDistance / 1000)) + "k";
                dayValue.bgColor = RunUtils.getColor((int) dayRecords.totalDistance);
            }
        }

        @Override
        protected int viewType(int index, int recordIndexOfDay) {
            return TYPE_ITEM;
        }

        protected int headerTypeFor(int index, RunDayRecords dayRecords) {
            // Index 0 always gets the first header. Otherwise a day without a label gets the
            // common header, and a labelled day gets the image-value header only when its total is
            // above 21000, else the text-value header.
            if (index == 0)
                return TYPE_FIRST_HEADER;
            else if (dayRecords.distanceLabel == null)
                return TYPE_COMMON_HEADER;
            else {
                if (dayRecords.totalDistance > HALF_MARATHON_DISTANCE) {
                    return TYPE_IMAGE_VALUE_HEADER;
                } else {
                    return TYPE_TEXT_VALUE_HEADER;
                }
            }
        }

        protected void bindHeader(SectionViewHolder holder, RunDayRecords dayRecords) {
            // Dispatches on the holder class from createViewHolder. The first-header holder
            // prefers a badge icon, then the label and color, then the date alone.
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

        protected void bindRecord(SectionViewHolder holder, RunRecordItem recordItem) {
            ((RunRecordViewHolder) holder).bind(recordItem);
        }

        @Override
        protected SectionViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // An unmatched view type returns null.
            SectionViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_ITEM: {
                    View recordView = layoutInflater.inflate(R.layout.cell_run_calendar, parent, false);
                    // The new row goes through the base class's onCreateRecordView before the
                    // holder caches its children.
                    onCreateRecordView(recordView);
                    viewHolder = new RunRecordViewHolder(recordView);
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

        /**
         * When AppInstance.isInternational() is true, opening needs ACCESS_FINE_LOCATION and a
         * prepared map control from locMapControl(2). Without the permission it only logs and
         * returns; without the map it shows a prompt and returns. Otherwise it opens the review
         * screen directly.
         */
        protected void openRecord(RunRecordItem recordItem) {
            if (AppInstance.isInternational()) {
                if(!PermissionUtil.hasPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)){
                    YDLog.e("tabRunView","not has ACCESS_FINE_LOCATION");
                    return;
                }
                if (!ModuleHub.moduleLocation().locMapControl(2).prepared()) {
                    // The dialog is shown first, and its title, message and button texts are set
                    // afterwards.
                    SportsDialog dlg = new SportsDialog(
                        context);
                    dlg.show();
                    dlg.setTitle(getContext().getString(R.string.sport_main_TabRunView_warm_prompt));
                    dlg.setMessage(getContext().getString(R.string.dlg_msg_connect_google_play_fail));
                    dlg.setLeftButText(getContext().getString(R.string.yueb_info_activity_dismiss));
                    dlg.setRightButText(getContext().getString(R.string.yueb_info_activity_comfirm));
                    return;
                }
                // Same review call as the other branch: local id, kind, -1 and false.
                ModuleHub.moduleReview().toActivityRecordReview(RunCalendarFragment.this.context, recordItem.record.getRunObject().local_id,
                    (int) recordItem.record.getKindId(), -1, false);
            }else {
                ModuleHub.moduleReview().toActivityRecordReview(RunCalendarFragment.this.context, recordItem.record.getRunObject().local_id,
                    (int) recordItem.record.getKindId(), -1, false);
            }

        }
    }
}
