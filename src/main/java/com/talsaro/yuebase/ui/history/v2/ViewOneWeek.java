package com.talsaro.yuebase.ui.history.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.yuebase.ui.history.DayInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * One row of 7 equal-width day cells. Weeks are ordered by their index field.
 */
class ViewOneWeek extends LinearLayout implements View.OnClickListener, Comparable {

    /**
     * Listener for when one of the days in the week has been clicked
     */
    public interface WeekClickListener {
        /**
         * Callback for when the user clicks on one of the days in the week
         *
         * @param week      The view of the whole week.
         * @param dayInfo The day that was clicked on.
         */
        void onDayClicked(ViewOneWeek week, DayInfo dayInfo);
    }

    @Override
    public int compareTo(Object another) {
        return indexDelta((ViewOneWeek) another);
    }

    @Override
    public void onClick(View v) {
        ViewOneDay weekView = (ViewOneDay) v;
        // Empty cells and days of type -1 ignore clicks.
        if (null == weekView || null == weekView.dayInfo || -1 == weekView.dayInfo.type) {
            return;
        }
        // Clicking the day that is already selected does nothing.
        if (weekView.dayInfo.selected) return;
        listener.onDayClicked(this, weekView.dayInfo);
    }

    /**
     * An enumeration of the ways a day can be placed relative to a week.
     */
    public enum DayLoc {
        /**
         * The day is before the first day in the week.
         */
        kBefore,
        /**
         * The day is within the week
         */
        kContain,
        /**
         * The day is after the last day in the week.
         */
        kAfter
    }

    /**
     * The selected day within this week
     */
    private DayInfo selectedDay;
    /**
     * The view of the selected day.
     */
    private ViewOneDay selectedView;
    /**
     * The index amongst all the weeks in the month view.
     */
    public int index;
    /**
     * All the days to show in this week
     */
    private LinkedList<DayInfo> days;

    private WeekClickListener listener;

    public ViewOneWeek(Context context) {
        super(context);
        initViews(context);
    }

    public ViewOneWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewOneWeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ViewOneWeek(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setListener(WeekClickListener listener) {
        this.listener = listener;
    }

    /**
     * This just adds the views for each of the days in the week
     */
    private void initViews(Context context) {
        days = new LinkedList<DayInfo>();
        setOrientation(HORIZONTAL);
        // Exactly 7 children are assumed by bindDays and locateDay.
        for (int dayOfWeek = 0; dayOfWeek != 7; ++dayOfWeek) {
            ViewOneDay dayView = new ViewOneDay(context);
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParam.weight = 1.0F;
            addView(dayView, rowParam);
            dayView.setOnClickListener(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Whether there is a selected day in the week.
     */
    public boolean hasSelection() {
        return selectedDay != null;
    }

    /**
     * Sets the days of the week in this view
     * @param dataList
     * @param dayBegin Index in dataList of the first day of the week
     */
    public void bindDays(List<DayInfo> dataList, int dayBegin) {
        // A start index past the end leaves the previous days and selection in place.
        if (null == dataList || dayBegin >= dataList.size())
            return;
        selectedDay = null;
        selectedView = null;
        days.clear();
        int dayOfWeek = 0;
        // Any exception while binding is swallowed and the week stays partly filled.
        try {
            ListIterator<DayInfo> listIterator = dataList.listIterator(dayBegin);
            for (; dayOfWeek < 7 && listIterator.hasNext(); ++dayOfWeek) {
                DayInfo dayInfo = listIterator.next();
                days.add(dayInfo);
                ViewOneDay dayView = (ViewOneDay) getChildAt(dayOfWeek);
                dayView.setDayInfo(dayInfo);

                if (dayInfo.selected) {
                    selectedDay = dayInfo;
                    selectedView = dayView;
                }
            }
            // Cells past the end of the data are cleared.
            for (; dayOfWeek < 7; ++dayOfWeek) {
                ViewOneDay dayView = (ViewOneDay) getChildAt(dayOfWeek);
                dayView.setDayInfo(null);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Returns null when no days are bound.
     */
    public DayInfo getFirstDay() {
        return days.peekFirst();
    }

    /**
     * Locates the day relative to this week and selects it if the week contains it
     *
     * @param dayInfo the day
     * @return where the day lies relative to this week
     */
    public DayLoc locateDay(DayInfo dayInfo) {
        // Any earlier selection is cleared first, even when the day is outside this week.
        if (selectedDay != null) {
            selectedDay = null;
            selectedView.refresh();
        }
        int pos = days.indexOf(dayInfo);
        DayLoc result;
        if (pos >= 0) {
            selectedDay = dayInfo;
            selectedView = (ViewOneDay) getChildAt(pos);
            selectedView.refresh();
            result = DayLoc.kContain;
        } else {
            // Compared by dayBeginMSec with the first day; this throws if no days are bound.
            result = days.get(0).dayBeginMSec > dayInfo.dayBeginMSec ? DayLoc.kBefore : DayLoc.kAfter;
        }
        return result;
    }

    public int indexDelta(ViewOneWeek other) {
        return this.index - other.index;
    }
}
