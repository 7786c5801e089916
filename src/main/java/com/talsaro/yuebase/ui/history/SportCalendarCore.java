/*
 * The core owns three linked states: the days of the calendar grid with their cell values, the
 * loaded DayRecords kept both by day and in sorted order, and a loaded-from boundary that only
 * moves back in time. Loads start through ensureLoaded, reach the screen through Host.loadEarlier,
 * and come back through onLoadFinished, which updates cells, refreshes views and may ask for the
 * month before. Only one load runs at a time, and requests made while it runs are folded into one
 * pending start. The calendar views read and select days through the MonthDataSource methods, and
 * the record list is drawn by SectionAdapter.
 */
package com.talsaro.yuebase.ui.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yuebase.R;
import com.talsaro.yuebase.ui.history.v2.MonthDataSource;
import com.talsaro.yuebase.ui.history.v2.VgMonthRecords;
import com.talsaro.yuebase.ui.history.v2.ViewCalendar;
import com.talsaro.yuebase.ui.history.v2.ViewMonthPage;
import com.talsaro.yuebase.ui.history.v2.ViewOneDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The work shared by FragmentSportCalendarBase and ActivitySportCalendarBase: the flat list of
 * calendar days (weeks from Monday, from the month of the first record to the current month), the
 * day records loaded month by month going back in time, and the sectioned record list under the
 * calendar.
 */
class SportCalendarCore implements MonthDataSource {
    /**
     * The hooks of the screen that hosts the calendar.
     */
    interface Host {
        /**
         * 0 or less means there are no records, and buildDays then starts the grid at today's
         * month.
         */
        long firstTsMSec();

        /**
         * 0 or less makes the first load begin at the current month.
         */
        long lastTsMSec();

        boolean yearStatic();

        void toYearStatic();

        boolean waitUploadData();

        /**
         * Has to be answered, now or later, with onLoadFinished for the same span, since every
         * other load waits until then.
         */
        void loadEarlier(long startTs, long endTs);

        /**
         * true only when the list is empty and every month back to the first data day is loaded.
         */
        void noDataTip(boolean show);
    }

    final Host host;
    /**
     * Midnight of the day before construction; copied by the screens and their first header.
     */
    final long kYesterdayBegin;
    /**
     * Set by setup; updateDay and the section adapter both go through it.
     */
    AdapterSportData sportAdapter;

    /**
     * Every grid cell in order as whole Monday-to-Sunday weeks; dayOfTs indexes the same objects
     * by day start.
     */
    private final List<DayInfo> days = new ArrayList<>();
    private final HashMap<Long, DayInfo> dayOfTs = new HashMap<>();
    /**
     * recordsOfDay and dayRecordsList hold the same DayRecords objects, one keyed by day and one
     * sorted for the list, and they change together.
     */
    private final HashMap<Long, DayRecords> recordsOfDay = new HashMap<>();
    private final List<DayRecords> dayRecordsList = new ArrayList<>();
    private DayInfo selectedDay;
    private long listBeginTs;
    /**
     * Day start of the first record, or of today when there is none; loads never go earlier than
     * this.
     */
    private long firstDataTs;
    /**
     * Records are loaded for days from this time on; 0 before the first load.
     */
    private long loadedFromTs = 0;
    /**
     * True from Host.loadEarlier until onLoadFinished; while it is set, ensureLoaded only records
     * the request.
     */
    private boolean loading = false;
    /**
     * The earliest time asked for while a load was running; 0 if none.
     */
    private long pendingFromTs = 0;

    private View root;
    private RecyclerView recordList;
    private LinearLayoutManager layoutManager;
    private SectionAdapter sectionAdapter;
    private VgMonthRecords monthRecords;

    SportCalendarCore(Host host) {
        this.host = host;
        long todayBegin = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(todayBegin);
        // A calendar step rather than subtracting a day's milliseconds, so a daylight saving
        // change does not move the boundary.
        c.add(Calendar.DAY_OF_MONTH, -1);
        kYesterdayBegin = c.getTimeInMillis();
        c.setTimeInMillis(todayBegin);
        // Day 1 of the year gives midnight of the first day of the current year.
        c.set(Calendar.DAY_OF_YEAR, 1);
        // These are static fields of DayRecords, so each new core sets the shared year start and
        // formats again.
        DayRecords.sKCurrentYearBegin = c.getTimeInMillis();
        DayRecords.kDayFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
        DayRecords.kDayFormatCurrentYear = new SimpleDateFormat("M月d日", Locale.getDefault());
    }

    /**
     * Builds the days, binds the calendar and the record list found under root, and loads the
     * latest records.
     */
    void setup(View root, AdapterSportData adapter) {
        this.root = root;
        this.sportAdapter = adapter;
        // The days must exist before loading, because updateDay looks each loaded day up in
        // dayOfTs.
        buildDays();

        recordList = (RecyclerView) root.findViewById(R.id.list_sport_calendar_records);
        layoutManager = new LinearLayoutManager(root.getContext());
        recordList.setLayoutManager(layoutManager);
        sectionAdapter = new SectionAdapter();
        recordList.setAdapter(sectionAdapter);
        recordList.addOnScrollListener(new RecordsScrollListener());

        long now = System.currentTimeMillis();
        // With no last record the current month is used; a last record on the 20th of a month
        // starts loading at the 1st of that month.
        long last = host.lastTsMSec() > 0 ? host.lastTsMSec() : now;
        ensureLoaded(monthBeginOf(last));

        // Only a load that finished at once, inside ensureLoaded, can have marked a day with data;
        // otherwise today is chosen.
        DayInfo initial = lastDataDay();
        if (initial == null) {
            initial = dayOfTs.get(TimeUtil.dayBeginningOf(now));
        }
        selectedDay = initial;
        initial.selected = true;

        monthRecords = (VgMonthRecords) root.findViewById(R.id.vg_month_records);
        // monthRecords is found only after the first load, which is why refreshViews checks it for
        // null.
        monthRecords.bind(this, initial);
        // Posted to the view's queue so showDay runs after setup returns; it reads selectedDay
        // then, so a selection made in between is the one shown.
        monthRecords.post(new Runnable() {
            @Override
            public void run() {
                ViewCalendar calendar = (ViewCalendar) root.findViewById(R.id.vg_calendar);
                calendar.showDay(selectedDay, false);
            }
        });
    }

    void setInterceptTouchView(ViewGroup viewGroup) {
        // Does nothing until setup has stored root.
        ViewMonthPage page = root == null ? null : (ViewMonthPage) root.findViewById(R.id.view_sport_calendar_month);
        if (page != null) {
            page.setInterceptTouchView(viewGroup);
        }
    }

    private static long monthBeginOf(long ts) {
        Calendar c = Calendar.getInstance();
        // Midnight first, then day 1, so any time in a month maps to the start of its 1st.
        c.setTimeInMillis(TimeUtil.dayBeginningOf(ts));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static Calendar weekBegin(long ts) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtil.dayBeginningOf(ts));
        // Weeks begin on Monday, as the week title shows.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Sunday (1) gives (1+5)%7 = 6 days back, Wednesday (4) gives 2, Monday (2) gives 0.
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c;
    }

    private void buildDays() {
        long now = System.currentTimeMillis();
        firstDataTs = host.firstTsMSec() > 0 ? TimeUtil.dayBeginningOf(host.firstTsMSec()) : TimeUtil.dayBeginningOf(now);
        // The grid starts on the Monday on or before the 1st of the first data month; min keeps it
        // from starting after the current month.
        Calendar c = weekBegin(monthBeginOf(Math.min(firstDataTs, now)));
        listBeginTs = c.getTimeInMillis();

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(monthBeginOf(now));
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        // The grid of the current month is filled up to its last Sunday.
        end.add(Calendar.DAY_OF_MONTH, (8 - end.get(Calendar.DAY_OF_WEEK)) % 7);
        // For a month ending on a Wednesday (4) the step is (8-4)%7 = 4 days, landing on Sunday; a
        // month ending on a Sunday adds 0.
        long endTs = end.getTimeInMillis();

        // Both collections are cleared and refilled together, so the list and the map always hold
        // the same DayInfo objects.
        days.clear();
        dayOfTs.clear();
        // The end is inclusive, so the last Sunday is in the grid and the day count is always a
        // multiple of 7.
        while (c.getTimeInMillis() <= endTs) {
            DayInfo info = new DayInfo();
            info.dayBeginMSec = c.getTimeInMillis();
            info.year = c.get(Calendar.YEAR);
            info.month = c.get(Calendar.MONTH);
            info.dayStr = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
            info.type = -1;
            days.add(info);
            dayOfTs.put(info.dayBeginMSec, info);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private DayInfo lastDataDay() {
        // Searches from the end, so it finds the latest day marked with data.
        for (int i = days.size() - 1; i >= 0; --i) {
            if (days.get(i).type != -1) {
                return days.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the records of the days from fromTs up to the earliest day loaded so far.
     */
    void ensureLoaded(long fromTs) {
        // Clamped to the first data day, so no request reaches back before the records; once
        // loadedFromTs reaches firstDataTs every call returns early.
        fromTs = Math.max(fromTs, firstDataTs);
        if (loading) {
            // Only the earliest request is kept; onLoadFinished replays it, and since each load
            // ends where the last began, one replay covers every month asked for in between.
            if (pendingFromTs == 0 || fromTs < pendingFromTs) {
                pendingFromTs = fromTs;
            }
            return;
        }
        // Already loaded back to fromTs or earlier: nothing to do.
        if (loadedFromTs != 0 && loadedFromTs <= fromTs) {
            return;
        }
        // The first load runs to the start of tomorrow so today's records are included; later
        // loads end where the last began, so spans never overlap.
        long endTs = loadedFromTs != 0 ? loadedFromTs
                : TimeUtil.dayBeginningOf(System.currentTimeMillis()) + TimeUtil.kDayMillis;
        if (fromTs >= endTs) {
            return;
        }
        // Set before calling the host, so a host that answers at once clears it again inside
        // onLoadFinished.
        loading = true;
        host.loadEarlier(fromTs, endTs);
    }

    private boolean allLoaded() {
        // False until the first load finishes, so the empty tip stays hidden until then.
        return loadedFromTs != 0 && loadedFromTs <= firstDataTs;
    }

    void onLoadFinished(List<? extends DayRecords> records, long startTs, long endTs) {
        // Cleared first so the ensureLoaded calls at the end of this method can start a new load.
        loading = false;
        if (records != null) {
            for (DayRecords r : records) {
                // A day that is already present is replaced: the old object leaves the list before
                // the new one is added, so each day appears once.
                DayRecords old = recordsOfDay.put(r.dayBeginMSec, r);
                if (old != null) {
                    dayRecordsList.remove(old);
                }
                dayRecordsList.add(r);
                // Changes the cell for this day only; refreshViews below redraws it.
                updateDay(r);
            }
        }
        // The list order comes from DayRecords' own ordering, and the section list follows it.
        Collections.sort(dayRecordsList);
        // The boundary only moves back, and it moves to startTs even when records is null, so that
        // span is not asked for again.
        if (loadedFromTs == 0 || startTs < loadedFromTs) {
            loadedFromTs = startTs;
        }
        // The tip shows only when the list is empty and loading has reached the first data day, so
        // older months that are not loaded yet keep it hidden.
        host.noDataTip(dayRecordsList.isEmpty() && allLoaded());
        refreshViews();
        // Read and cleared before ensureLoaded, which may set pendingFromTs again if a load is
        // already running.
        long pending = pendingFromTs;
        pendingFromTs = 0;
        if (pending != 0) {
            ensureLoaded(pending);
        }
        // Too few days to fill the list: keep going back a month.
        if (!allLoaded() && dayRecordsList.size() < 10) {
            // With loadedFromTs on the 1st of a month and only 4 days of records, the 1st of the
            // month before is asked for; if a load already runs, the request waits in
            // pendingFromTs.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(loadedFromTs);
            c.add(Calendar.MONTH, -1);
            ensureLoaded(c.getTimeInMillis());
        }
    }

    private void updateDay(DayRecords r) {
        // Days outside the grid have no cell and are skipped, though their records stay in the
        // list.
        DayInfo info = dayOfTs.get(r.dayBeginMSec);
        if (info == null) {
            return;
        }
        // Cell values are reset before the adapter fills them, so a day that lost its value does
        // not keep the old one.
        info.textValue = null;
        info.bgColor = 0;
        if (isEmpty(r)) {
            info.type = -1;
        } else {
            info.type = 1;
            // The adapter sets the cell's text and background from the day's records.
            sportAdapter.initDayValue(r, info);
        }
    }

    private static boolean isEmpty(DayRecords r) {
        // A day counts as empty only when the list is null or empty and there is no single record.
        return (r.records == null || r.records.isEmpty()) && r.singleRecord == null;
    }

    DayRecords getDayRecords(long dayTs) {
        return recordsOfDay.get(dayTs);
    }

    void onDayRecordChanged(DayRecords r) {
        updateDay(r);
        // An emptied day leaves both the map and the list, so getDayRecords returns null for it
        // afterwards.
        if (isEmpty(r)) {
            recordsOfDay.remove(r.dayBeginMSec);
            dayRecordsList.remove(r);
        }
        host.noDataTip(dayRecordsList.isEmpty() && allLoaded());
        refreshViews();
    }

    private void refreshViews() {
        // Both checks matter: setup starts the first load before monthRecords is found, so an
        // answer given at once refreshes only the list.
        if (sectionAdapter != null) {
            sectionAdapter.reloadData();
        }
        if (monthRecords != null) {
            refreshDays(monthRecords);
        }
    }

    private static void refreshDays(View v) {
        // Walks the whole view tree under the month view and refreshes every ViewOneDay it finds.
        if (v instanceof ViewOneDay) {
            ((ViewOneDay) v).refresh();
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); ++i) {
                refreshDays(g.getChildAt(i));
            }
        }
    }

    /**
     * Scrolls the record list to the section of the day, loading earlier records first if needed.
     */
    private void scrollToDay(DayInfo day) {
        // Starts a load if the day is earlier than the loaded span; if its records are not in yet,
        // the method returns without scrolling.
        ensureLoaded(day.dayBeginMSec);
        DayRecords r = recordsOfDay.get(day.dayBeginMSec);
        if (r == null || layoutManager == null) {
            return;
        }
        // The position adds up, over the days before, one for a header where hasHeader is true
        // plus each day's item count: days with 3 and 1 records, both with headers, put the third
        // day's header at 4 + 2 = 6.
        int position = 0;
        for (int s = 0; s < dayRecordsList.size(); ++s) {
            DayRecords d = dayRecordsList.get(s);
            // Compared by identity with the object from recordsOfDay, which is the same object
            // held in the list.
            if (d == r) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
            position += (sportAdapter.hasHeader(s) ? 1 : 0) + itemCount(d);
        }
    }

    private static int itemCount(DayRecords d) {
        // The list wins over singleRecord when both are set, just as bindItemViewHolder picks the
        // record.
        if (d.records != null) {
            return d.records.size();
        }
        return d.singleRecord != null ? 1 : 0;
    }

    final View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set in bindItemViewHolder; a click on a view without a tag is ignored.
            Object record = v.getTag();
            if (record != null) {
                sportAdapter.onRecordClicked(record);
            }
        }
    };

    // MonthDataSource

    @Override
    public boolean hasYearStatic() {
        // Host answers the year statistics calls unchanged.
        return host.yearStatic();
    }

    @Override
    public void jumpYearStatic() {
        host.toYearStatic();
    }

    @Override
    public DayInfo getDayInfo(Long timeMillis) {
        // Any time within a day maps to that day's cell; a time outside the grid gives null.
        return dayOfTs.get(TimeUtil.dayBeginningOf(timeMillis));
    }

    @Override
    public DayInfo selectedDayInfo() {
        return selectedDay;
    }

    @Override
    public void updateSelectedDayInfo(DayInfo dayInfo) {
        // The old day loses its flag unless it is the same day; passing null deselects it and
        // leaves nothing selected.
        if (selectedDay != null && selectedDay != dayInfo) {
            selectedDay.selected = false;
        }
        selectedDay = dayInfo;
        if (dayInfo != null) {
            dayInfo.selected = true;
            scrollToDay(dayInfo);
        }
    }

    @Override
    public boolean isHasMonthData(int yearTag, int monthTag) {
        // Goes through getIndexOfMonthViewFirstItem, so checking a month may also start its load.
        return getIndexOfMonthViewFirstItem(yearTag, monthTag) >= 0;
    }

    @Override
    public void onMonthChanged(int yearTag, int monthTag) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the value is exactly midnight of the 1st; monthTag is
        // 0-based as in Calendar.MONTH.
        c.clear();
        c.set(yearTag, monthTag, 1);
        ensureLoaded(c.getTimeInMillis());
    }

    @Override
    public int getIndexOfMonthViewFirstItem(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        long monthBegin = c.getTimeInMillis();
        // Months that begin after now, or before the month of the first data day, give -1: with
        // first data on the 15th of a month, the month before gives -1 and that month itself is
        // allowed.
        if (monthBegin > System.currentTimeMillis() || monthBegin < monthBeginOf(firstDataTs)) {
            return -1;
        }
        // A month's grid starts on the Monday on or before its 1st, which is also a key in dayOfTs
        // when the month lies in the grid.
        DayInfo first = dayOfTs.get(weekBegin(monthBegin).getTimeInMillis());
        if (first == null) {
            return -1;
        }
        // The month grid is about to show: its records must be there.
        ensureLoaded(monthBegin);
        // A linear search over days for the Monday cell.
        return days.indexOf(first);
    }

    @Override
    public List<DayInfo> allDayInfos() {
        // The live list, not a copy; buildDays clears and refills this same list.
        return days;
    }

    @Override
    public DayInfo getDayInfoOfIndex(int index) {
        // Out of range gives null, not an exception.
        return index >= 0 && index < days.size() ? days.get(index) : null;
    }

    private class RecordsScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // No more paging once the first data day is reached or while a load runs.
            if (allLoaded() || loading) {
                return;
            }
            // Fires within the last two positions: with 20 items, a last visible position of 18
            // asks for the month before loadedFromTs.
            if (layoutManager.findLastVisibleItemPosition() >= sectionAdapter.getItemCount() - 2) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(loadedFromTs);
                c.add(Calendar.MONTH, -1);
                ensureLoaded(c.getTimeInMillis());
            }
        }
    }

    /**
     * The record list: one section per day, newest first, built by the screen's AdapterSportData.
     */
    private class SectionAdapter extends RecyclerViewSectionAdapter {
        @Override
        protected int sectionCount() {
            return dayRecordsList.size();
        }

        @Override
        protected int itemCountOfSection(int section) {
            // Each section holds only items; the header is counted apart through hasHeader.
            return itemCount(dayRecordsList.get(section));
        }

        @Override
        @SuppressWarnings("unchecked")
        protected int viewType(int section, int position) {
            // Only section and position are passed, so the adapter has to resolve the record
            // itself if it needs it.
            return sportAdapter.viewType(section, position);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected int headerViewType(int section) {
            // The day's DayRecords is passed so the adapter can choose a header type from its
            // content.
            return sportAdapter.headerViewType(section, dayRecordsList.get(section));
        }

        @Override
        protected boolean hasHeader(int section) {
            return sportAdapter.hasHeader(section);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void bindHeaderViewHolder(SectionViewHolder holder, int section) {
            sportAdapter.bindHeaderViewHolder(holder, dayRecordsList.get(section));
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void bindItemViewHolder(SectionViewHolder holder, int section, int position) {
            DayRecords d = dayRecordsList.get(section);
            // When there is a list, position indexes it; with no list the single record is the
            // section's only item.
            Object record = d.records != null ? d.records.get(position) : d.singleRecord;
            // The record view's click listener finds its record here.
            holder.itemView.setTag(record);
            sportAdapter.bindItemViewHolder(holder, record);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types come from sportAdapter, so it has to create a holder for every type it
            // returns from viewType and headerViewType.
            return sportAdapter.createViewHolder(parent, viewType);
        }
    }
}
