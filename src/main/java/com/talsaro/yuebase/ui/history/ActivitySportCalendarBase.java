/*
 * Subclasses implement the data hooks and the adapter. onCreate builds a SportCalendarCore with a
 * CoreHost that forwards every Host call to those hooks, inflates the shared calendar layout and
 * hands the root and the adapter to the core. From then on the core drives loading: it calls
 * asyncLoadEarlierRecord through CoreHost and the subclass answers with
 * onLoadEarlierRecordFinished. The other protected methods let subclasses read day records, report
 * changes and build list headers.
 */
package com.talsaro.yuebase.ui.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.R;

import java.util.List;

/**
 * Screen form of FragmentSportCalendarBase: the same month calendar over one sport's records,
 * grouped by day. Subclasses read their record range before super.onCreate.
 */
public abstract class ActivitySportCalendarBase extends ActivitySportBase {
    /**
     * The no-data views are looked up once in onCreate, so subclasses can use them from
     * showNoDataTip on.
     */
    protected View noDataLayout;
    protected TextView noDataTipView;
    protected TextView noDataTipBtn;
    /**
     * Start of yesterday, in milliseconds.
     */
    protected long kYesterdayBegin;

    /**
     * Built in onCreate; every delegating method below calls it, so none of them may run before
     * onCreate.
     */
    private SportCalendarCore core;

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
     * Read by the core during setup to place the first calendar month; 0 or less means there are
     * no records.
     */
    protected abstract long firstRecordTsMSec();

    /**
     * Read by the core during setup to choose the first month to load; 0 or less means the current
     * month.
     */
    protected abstract long lastRecordTsMSec();

    /**
     * Read when the first header is built and whenever the core asks the Host.
     */
    protected abstract boolean hasWaitUploadData();

    /**
     * Loads the day records from startTs (inclusive) to endTs (exclusive) and hands them to
     * onLoadEarlierRecordFinished.
     */
    protected abstract void asyncLoadEarlierRecord(long startTs, long endTs);

    protected abstract void showNoDataTip(boolean show);

    /**
     * Called once in onCreate; the core uses the adapter for day values, headers, items and record
     * clicks.
     */
    protected abstract AdapterSportData buildAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The core comes right after super.onCreate, and its constructor resets the shared
        // DayRecords year start and day formats.
        super.onCreate(savedInstanceState);
        core = new SportCalendarCore(new CoreHost());
        // Copied from the core, so subclasses and the first header share the yesterday boundary
        // worked out when the core was built.
        kYesterdayBegin = core.kYesterdayBegin;

        setContentView(R.layout.fragment_sport_calendar_base);
        View root = getContentView();
        noDataLayout = root.findViewById(R.id.vg_sport_calendar_no_data);
        noDataTipView = (TextView) root.findViewById(R.id.label_sport_calendar_no_data_tip);
        noDataTipBtn = (TextView) root.findViewById(R.id.bn_sport_calendar_no_data);
        // Hidden until the core's first finished load decides whether to show it.
        showNoDataTip(false);
        // setup reads firstRecordTsMSec and lastRecordTsMSec and may call asyncLoadEarlierRecord
        // at once, so subclass state has to be ready by this line.
        core.setup(root, buildAdapter());
    }

    /**
     * Null for a day whose records are not loaded yet or were dropped as empty.
     */
    protected DayRecords getDayRecords(long dayBeginMSec) {
        return core.getDayRecords(dayBeginMSec);
    }

    /**
     * The core works out the day's calendar cell again and removes the day from the list when no
     * record is left.
     */
    protected void onDayRecordChanged(DayRecords dayRecords) {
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
     * The shared listener reads the record from the view's tag, which the section adapter sets
     * when it binds the view.
     */
    protected void onCreateRecordView(View recordView) {
        recordView.setOnClickListener(core.recordClickListener);
    }

    protected FirstHeaderViewHolder buildFirstHeader(ViewGroup parent) {
        FirstHeaderViewHolder holder = new FirstHeaderViewHolder(
                getLayoutInflater().inflate(R.layout.cell_sport_calendar_first_header, parent, false));
        // Both values are copied when the holder is built, so a later change in pending uploads
        // does not reach this holder.
        holder.kYesterdayBegin = kYesterdayBegin;
        holder.hasWaitUploadData = hasWaitUploadData();
        return holder;
    }

    protected HeaderViewHolder buildCommonHeader(ViewGroup parent) {
        // Inflated with attachToRoot false, since the RecyclerView attaches the view itself.
        return new HeaderViewHolder(getLayoutInflater().inflate(R.layout.cell_sport_calendar_header, parent, false));
    }

    protected HeaderTextValueViewHolder buildCommonTextValueHeader(ViewGroup parent) {
        return new HeaderTextValueViewHolder(getLayoutInflater().inflate(R.layout.cell_sport_calendar_text_value_header, parent, false));
    }

    protected HeaderImageValueHolder buildCommonImageValueHeader(ViewGroup parent) {
        return new HeaderImageValueHolder(getLayoutInflater().inflate(R.layout.cell_sport_calendar_image_value_header, parent, false));
    }

    /**
     * Forwards each Host call one to one to this activity's protected hooks, so subclasses
     * override those hooks and never see Host.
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
