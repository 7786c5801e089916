/*
 * The fragment joins subclass hooks to a SportCalendarCore through CoreHost. onCreateView calls
 * prepareData, builds the core, inflates the shared layout and passes the root and the adapter to
 * core.setup, which reads the record range and may start the first asyncLoadEarlierRecord at once.
 * The subclass answers loads through onLoadEarlierRecordFinished and reports edits through
 * onDayRecordChanged. setInterceptTouchView works before or after the view exists: the group is
 * kept and handed to the core once the core is built.
 */
package com.talsaro.yuebase.ui.history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.yuebase.R;

import java.util.List;

/**
 * One sport's history: a month calendar over the list of that sport's records, grouped by day.
 * Subclasses give the record range, load the day records of a time span and build the list
 * adapter; the base keeps the days, pages back month by month and binds the views.
 */
public abstract class FragmentSportCalendarBase extends Fragment {
    /**
     * Set from getActivity() in onCreateView, so it is null before the view is first created.
     */
    public Context context;
    /**
     * The inflater of the last onCreateView; the header builders use it, so they only work once
     * the view exists.
     */
    protected LayoutInflater layoutInflater;
    /**
     * Looked up in onCreateView; subclasses can use these from showNoDataTip onward.
     */
    protected View noDataLayout;
    protected TextView noDataTipView;
    protected TextView noDataTipBtn;
    /**
     * Start of yesterday, in milliseconds.
     */
    protected long kYesterdayBegin;

    /**
     * Built again on every onCreateView; the delegating methods below use whichever core is
     * current.
     */
    private SportCalendarCore core;
    /**
     * Kept so that a group given before onCreateView still reaches the core once the core exists.
     */
    private ViewGroup interceptTouchView;

    /**
     * Reads what firstRecordTsMSec and lastRecordTsMSec need; runs before anything else.
     */
    protected abstract void prepareData();

    /**
     * The default false means there is no year statistics entry; subclasses that have one override
     * this together with jumpYearStatic.
     */
    protected boolean hasYearStatic() {
        return false;
    }

    protected void jumpYearStatic() {
    }

    /**
     * 0 or less means there are no records; the calendar then starts at the current month.
     */
    protected abstract long firstRecordTsMSec();

    /**
     * 0 or less lets the first load end at the current month.
     */
    protected abstract long lastRecordTsMSec();

    /**
     * Asked for when the first header is built and whenever the core needs it.
     */
    protected abstract boolean hasWaitUploadData();

    /**
     * Loads the day records from startTs (inclusive) to endTs (exclusive) and hands them to
     * onLoadEarlierRecordFinished.
     */
    protected abstract void asyncLoadEarlierRecord(long startTs, long endTs);

    protected abstract void showNoDataTip(boolean show);

    /**
     * Called once per onCreateView; the core uses the adapter for day values, headers, items and
     * clicks.
     */
    protected abstract AdapterSportData buildAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        layoutInflater = inflater;
        // prepareData has to come first, because core.setup below reads firstRecordTsMSec and
        // lastRecordTsMSec.
        prepareData();
        // A new core for each view creation, so a recreated view starts with empty days and
        // records and loads again from the latest month.
        core = new SportCalendarCore(new CoreHost());
        // Copied from the new core, so the first header and subclasses use the boundary worked out
        // for this view.
        kYesterdayBegin = core.kYesterdayBegin;

        View root = inflater.inflate(R.layout.fragment_sport_calendar_base, container, false);
        noDataLayout = root.findViewById(R.id.vg_sport_calendar_no_data);
        noDataTipView = (TextView) root.findViewById(R.id.label_sport_calendar_no_data_tip);
        noDataTipBtn = (TextView) root.findViewById(R.id.bn_sport_calendar_no_data);
        // Hidden until the core's first finished load decides whether to show it.
        showNoDataTip(false);
        // setup may call asyncLoadEarlierRecord at once, and a subclass may answer on the spot,
        // before onCreateView returns.
        core.setup(root, buildAdapter());
        // Applied only after setup, because the core finds the month page under the root that
        // setup stores.
        if (interceptTouchView != null) {
            core.setInterceptTouchView(interceptTouchView);
        }
        return root;
    }

    /**
     * The view group (a pager) that must not take the calendar's horizontal swipes.
     */
    public void setInterceptTouchView(ViewGroup viewGroup) {
        interceptTouchView = viewGroup;
        // Before the first onCreateView the core is null, so the group is only stored and applied
        // there.
        if (core != null) {
            core.setInterceptTouchView(viewGroup);
        }
    }

    /**
     * Null for a day whose records are not loaded yet or were removed as empty.
     */
    protected DayRecords getDayRecords(long dayBeginMSec) {
        return core.getDayRecords(dayBeginMSec);
    }

    /**
     * Call after changing the records of a day (a record removed); an emptied day is dropped.
     */
    protected void onDayRecordChanged(DayRecords dayRecords) {
        // The core also refreshes the list and the day cells and decides the no-data tip again.
        core.onDayRecordChanged(dayRecords);
    }

    /**
     * Pass back the startTs given to asyncLoadEarlierRecord: the core clears its loading flag here
     * and moves its loaded boundary back to startTs, and no other load starts until this call
     * comes.
     */
    protected void onLoadEarlierRecordFinished(List<? extends DayRecords> records, long startTs, long endTs) {
        core.onLoadFinished(records, startTs, endTs);
    }

    /**
     * Makes a record view open its record when clicked.
     */
    protected void onCreateRecordView(View recordView) {
        // The listener reads the record from the view tag, which the section adapter sets on each
        // bind.
        recordView.setOnClickListener(core.recordClickListener);
    }

    protected FirstHeaderViewHolder buildFirstHeader(ViewGroup parent) {
        FirstHeaderViewHolder holder = new FirstHeaderViewHolder(
                layoutInflater.inflate(R.layout.cell_sport_calendar_first_header, parent, false));
        // Both values are copied when the holder is built, so a later change in pending uploads
        // does not reach this holder.
        holder.kYesterdayBegin = kYesterdayBegin;
        holder.hasWaitUploadData = hasWaitUploadData();
        return holder;
    }

    protected HeaderViewHolder buildCommonHeader(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        return new HeaderViewHolder(layoutInflater.inflate(R.layout.cell_sport_calendar_header, parent, false));
    }

    protected HeaderTextValueViewHolder buildCommonTextValueHeader(ViewGroup parent) {
        return new HeaderTextValueViewHolder(layoutInflater.inflate(R.layout.cell_sport_calendar_text_value_header, parent, false));
    }

    protected HeaderImageValueHolder buildCommonImageValueHeader(ViewGroup parent) {
        return new HeaderImageValueHolder(layoutInflater.inflate(R.layout.cell_sport_calendar_image_value_header, parent, false));
    }

    /**
     * Forwards each Host call one to one to the fragment's protected hooks, so subclasses override
     * those hooks and never see Host.
     */
    private class CoreHost implements SportCalendarCore.Host {
        @Override
        public long firstTsMSec() {
            return firstRecordTsMSec();
        }

        @Override
        public long lastTsMSec() {
            return lastRecordTsMSec();
        }

        @Override
        public boolean yearStatic() {
            return hasYearStatic();
        }

        @Override
        public void toYearStatic() {
            jumpYearStatic();
        }

        @Override
        public boolean waitUploadData() {
            return hasWaitUploadData();
        }

        @Override
        public void loadEarlier(long startTs, long endTs) {
            asyncLoadEarlierRecord(startTs, endTs);
        }

        @Override
        public void noDataTip(boolean show) {
            showNoDataTip(show);
        }
    }
}
