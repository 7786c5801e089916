package com.talsaro.yuebase.ui.history.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talsaro.yuebase.R;
import com.talsaro.yuebase.ui.history.DayInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Month view of WEEKS_PER_MONTH week rows under a title row, plus one extra week row used while
 * sliding into another month. Its height decides the mode: collapsedHeight shows one week,
 * expandedHeight shows all of them.
 */
class ViewOneMonth extends ViewGroup implements ViewOneWeek.WeekClickListener {


    private MonthDataSource dataSource;
    private DayInfoListener listener;

    private int month;
    private int year;

    /**
     * The number of weeks to show in the month
     */
    public static final int WEEKS_PER_MONTH = 5;

    /**
     * Duration per week of scrolling in the week transition animation, in milliseconds
     */
    private static final long WEEK_ANIMATION_MS = 100;

    /**
     * The height of the title plus all the weeks of the month
     */
    private int expandedHeight = 0;

    /**
     * The height of the title plus a single week
     */
    private int collapsedHeight = 0;

    /**
     * The amount of vertical offset of all the weeks up or down to show selected week, in pixels
     */
    private int scrollOffset = 0;

    /**
     * An instance of the animation class that is responsible for animating the
     * transition from a selected week to a different selected week
     */
    private MonthAnimation animation;

    /**
     * Whether this month is actively animating
     */
    boolean animating = false;

    /**
     * Whether the extra week is currently showing. This occurs when the user
     * selects a date in another month while collapsed.
     */
    boolean showingExtraWeek = false;

    /**
     * An extra week that is only shown while sliding to a date in another month.
     */
    private ViewOneWeek extraWeek;

    /**
     * Whether the extra week is laid out above the weeks of the month. This is the case
     * when sliding to a later month.
     */
    private boolean extraWeekAbove = false;

    /**
     * The header view above the weeks.
     */
    private View weekTitleView;

    /**
     * A collection of all the week views, all of which may not be visible.
     */
    private LinkedList<ViewOneWeek> weeks;

    public ViewOneMonth(Context context) {
        super(context);
        initViews(context);
    }

    public ViewOneMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewOneMonth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ViewOneMonth(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Heights are measured once, on the first pass after the children exist; the cached values
        // are kept for later passes, so a change in child size is not picked up.
        if (expandedHeight == 0 && weekTitleView != null) {
            // Measure children with an unspecified height so each reports its natural height; the
            // size 1024 is ignored in this mode.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(1024, MeasureSpec.UNSPECIFIED);
            weekTitleView.measure(widthMeasureSpec, measureSpec);
            for (ViewOneWeek week : weeks) {
                week.measure(widthMeasureSpec, measureSpec);
            }
            extraWeek.measure(widthMeasureSpec, measureSpec);

            // Every week is taken to be as tall as the first. With weeks 60 px and title 40 px,
            // collapsed is 100 and expanded is 340.
            int weekHeight = weeks.get(0).getMeasuredHeight();
            collapsedHeight = weekHeight + weekTitleView.getMeasuredHeight();
            expandedHeight = weekHeight * WEEKS_PER_MONTH + weekTitleView.getMeasuredHeight();
            // The selected week may be set before measuring, when its height was still 0, so the
            // offset is recomputed here.
            if (selectedWeek != null) {
                scrollOffset = selectedWeek.getMeasuredHeight() * weeks.indexOf(selectedWeek);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        int titleOffset = weekTitleView.getMeasuredHeight();
        // Collapsed: weeks are shifted up by scrollOffset so the selected week sits right under
        // the title; the rest are clipped.
        if (height == collapsedHeight) {
            int top1 = titleOffset - scrollOffset;
            for (ViewOneWeek week : weeks) {
                int bottom1 = top1 + week.getMeasuredHeight();
                week.layout(0, top1, week.getMeasuredWidth(), bottom1);
                top1 = bottom1;
            }
            if (showingExtraWeek) {
                int bottom1;
                // Above: the extra week ends where the first month week starts. Below: it starts
                // after the last week, with top1 carried over from the loop.
                if (extraWeekAbove) {
                    bottom1 = titleOffset - scrollOffset;
                    top1 = bottom1 - extraWeek.getMeasuredHeight();
                } else {
                    bottom1 = top1 + extraWeek.getMeasuredHeight();
                }

                extraWeek.layout(0, top1, extraWeek.getMeasuredWidth(), bottom1);
            }
        } else {
            int top1 = titleOffset;

            // Between the two heights the shift scales with the missing height, so the selected
            // week stays in view. With expanded 340, height 220 and selected index 2:
            // (340-220)*2/4 = 60 px up.
            if (height != expandedHeight) {
                top1 -= (expandedHeight - height) * weeks.indexOf(selectedWeek) / (WEEKS_PER_MONTH - 1);
            }
            for (ViewOneWeek week : weeks) {
                int bottom1 = top1 + week.getMeasuredHeight();
                week.layout(0, top1, week.getMeasuredWidth(), bottom1);
                top1 = bottom1;
            }
            // Out of collapsed mode the extra week is parked just above the top edge, out of
            // sight.
            extraWeek.layout(0, -extraWeek.getMeasuredHeight(), extraWeek.getMeasuredWidth(), 0);
        }
        weekTitleView.layout(0, 0, weekTitleView.getMeasuredWidth(), weekTitleView.getMeasuredHeight());
    }

    @Override
    public void onDayClicked(ViewOneWeek week, DayInfo day) {
        listener.onDaySelected(day);
        // The previous week is passed the day so it drops its own highlight; locateDay clears the
        // selection of any week that does not contain the day.
        if (week != selectedWeek && selectedWeek != null) {
            selectedWeek.locateDay(day);
        }
        setSelectedWeek(week, true);
        week.locateDay(day);
    }

    /**
     * Sets the selected week.
     *
     * @param week   The selected week.
     * @param expand Whether to move the scroll offset to the selected week.
     */
    void setSelectedWeek(ViewOneWeek week, boolean expand) {
        this.selectedWeek = week;
        if (expand) {
            // The offset is index times week height, e.g. index 3 with 60 px weeks gives 180.
            scrollOffset = this.selectedWeek.getMeasuredHeight() * weeks.indexOf(this.selectedWeek);
        }
    }

    /**
     * The week the user has chosen in the month
     */
    private ViewOneWeek selectedWeek;

    /**
     * Creates the week views, the extra week, the title view and the week animation,
     * all of them children of this view group.
     */
    private void initViews(Context context) {
        weeks = new LinkedList<ViewOneWeek>();
        // Children are added in the order weeks, extra week, title; the title is added last, so it
        // is drawn over any week scrolled up under it.
        for (int i = 0; i != WEEKS_PER_MONTH; ++i) {
            ViewOneWeek week = new ViewOneWeek(context);
            weeks.add(week);
            addView(week);
            week.setListener(this);
            switch (i) {
                default:
                    break;
            }
        }
        extraWeek = new ViewOneWeek(context);
        addView(extraWeek);
        extraWeek.setBackgroundColor(0xFFFFFFFF);
        weekTitleView = LayoutInflater.from(context).inflate(R.layout.layout_sport_calendar_week_title, this, false);
        addView(weekTitleView);
        animation = new MonthAnimation();
        animation.setDuration(500);
        animation.setAnimationListener(new MonthAnimationListener(this));
    }

    /**
     * The animation which pushes the weeks in a month up or down in order to show
     * the week the user selected.
     */
    private class MonthAnimation extends Animation {

        private int startOffset;
        private int distance;

        private void animateToWeek(int index) {
            startOffset = scrollOffset;
            // Distance runs from the current offset to the target week's top; it is negative when
            // moving up.
            distance = index * selectedWeek.getMeasuredHeight() - scrollOffset;
            // Duration grows with whole weeks crossed: 100 ms plus 100 ms for each week. A 3-week
            // move takes 400 ms; integer division drops a partial week.
            setDuration(WEEK_ANIMATION_MS * (1 + Math.abs(distance / selectedWeek.getMeasuredHeight())));
            animating = true;
            startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Every frame sets the offset and requests a layout, and onLayout applies it.
            scrollOffset = startOffset + (int) (distance * interpolatedTime);
            requestLayout();
        }
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDataSource(MonthDataSource dataSource, DayInfoListener listener) {
        this.listener = listener;
        this.dataSource = dataSource;
    }

    public int getWeekHeight() {
        return weeks.get(0).getMeasuredHeight();
    }

    public void bind(int startIndex, int yyyy, int mm) {
        // dataSource must be set before bind, or this throws. startIndex is the position in
        // allDayInfos() of the first cell shown.
        fillWeeks(dataSource.allDayInfos(), startIndex);
        this.month = mm;
        this.year = yyyy;
    }

    private void fillWeeks(List<DayInfo> dayData, int starIndex) {
        int startIndex = starIndex;
        for (ViewOneWeek week : weeks) {
            week.bindDays(dayData, startIndex);
            // Each week takes the next 7 entries of the flat day list.
            startIndex += 7;
            // If more than one week has a selection, the last one wins.
            if (week.hasSelection()) {
                setSelectedWeek(week, true);
            }
        }
        if (selectedWeek == null) {
            setSelectedWeek(weeks.get(0), true);
        }
    }

    public void selectDay(DayInfo dayInfo) {
        // Collapsed: the change is animated. Otherwise the matching week is selected directly.
        if (collapsedHeight == getMeasuredHeight())
            selectDayInMonth(dayInfo);
        else {
            for (ViewOneWeek week : weeks) {
                if (week.locateDay(dayInfo) == ViewOneWeek.DayLoc.kContain) {
                    setSelectedWeek(week, true);
                }
            }
            if (selectedWeek == null) {
                setSelectedWeek(weeks.get(0), true);
            }
        }
    }

    /**
     * Searches the weeks from start downwards for the one containing the day and
     * animates the transition to show that week.
     *
     * @param start     The start week index
     * @param dayInfo The day to find.
     */
    private void selectWeekBefore(int start, DayInfo dayInfo) {
        for (int i = start; i >= 0; --i) {
            if (weeks.get(i).locateDay(dayInfo) == ViewOneWeek.DayLoc.kContain) {
                pendingWeek = weeks.get(i);
                animation.animateToWeek(i);
                break;
            }
        }
    }

    /**
     * The week which is pending to be shown after the animation is complete. Basically
     * this is filled only while the animation is running.
     */
    ViewOneWeek pendingWeek;

    /**
     * Searches the weeks from start upwards for the one containing the day and
     * animates the transition to show that week.
     *
     * @param start     The start week index
     * @param dayInfo The day to find.
     */
    private void selectWeekAfter(int start, DayInfo dayInfo) {
        for (int i = start; i < WEEKS_PER_MONTH; ++i) {
            if (weeks.get(i).locateDay(dayInfo) == ViewOneWeek.DayLoc.kContain) {
                pendingWeek = weeks.get(i);
                animation.animateToWeek(i);
                break;
            }
        }
    }

    /**
     * Called when a date before the current month is chosen. The earlier month is
     * shown so that the chosen date is included
     *
     * @param dayInfo The day info of the selected date
     */
    private void slideToPreviousMonth(DayInfo dayInfo) {
        DayInfo firstDayInfo = selectedWeek.getFirstDay();
        bind(dataSource.getIndexOfMonthViewFirstItem(dayInfo.year, dayInfo.month),
                dayInfo.year, dayInfo.month);
        // Same reference check: if the rebind left the same first day in the selected week, no
        // slide is needed.
        if (selectedWeek.getFirstDay() == firstDayInfo) {
            requestLayout();
        } else {
            // The old week is copied into the extra week, placed below the weeks (offset 5 weeks)
            // and scrolled up to the target week.
            pendingWeek = selectedWeek;
            selectedWeek = extraWeek;
            showingExtraWeek = true;
            extraWeekAbove = false;
            scrollOffset = extraWeek.getMeasuredHeight() * WEEKS_PER_MONTH;
            extraWeek.bindDays(dataSource.allDayInfos(),
                    dataSource.allDayInfos().indexOf(firstDayInfo));
            animation.animateToWeek(weeks.indexOf(pendingWeek));
            requestLayout();
        }
    }

    /**
     * Called when a date outside and not before the current month is chosen. That month
     * is shown so that the chosen date is included
     *
     * @param dayInfo The day info of the selected date
     */
    private void slideToNextMonth(DayInfo dayInfo) {
        DayInfo firstDayInfo = selectedWeek.getFirstDay();
        bind(dataSource.getIndexOfMonthViewFirstItem(dayInfo.year, dayInfo.month),
                dayInfo.year, dayInfo.month);
        if (selectedWeek.getFirstDay() == firstDayInfo) {
            requestLayout();
        } else {
            pendingWeek = selectedWeek;
            selectedWeek = extraWeek;
            showingExtraWeek = true;
            extraWeekAbove = true;
            // For a later month the extra week sits above, at offset minus one week height, and
            // the view scrolls down to the target.
            scrollOffset = -extraWeek.getMeasuredHeight();
            extraWeek.bindDays(dataSource.allDayInfos(),
                    dataSource.allDayInfos().indexOf(firstDayInfo));
            animation.animateToWeek(weeks.indexOf(pendingWeek));
            requestLayout();
        }
    }

    private void selectDayInMonth(DayInfo dayInfo) {
        if (selectedWeek == null) {
            // Only the month numbers are compared, not the year.
            if (dayInfo.month < month) {
                slideToPreviousMonth(dayInfo);
            } else {
                slideToNextMonth(dayInfo);
            }
        } else {
            ViewOneWeek.DayLoc loc;
            if (pendingWeek != null) {
                // If there's supposed to be a transition, just work off the
                // pending week.
                loc = pendingWeek.locateDay(dayInfo);
            } else {
                loc = selectedWeek.locateDay(dayInfo);
            }
            // Moving to another month takes priority over moving within this month.
            if (dayInfo.month != this.month) {
                if (dayInfo.month < this.month) {
                    slideToPreviousMonth(dayInfo);
                } else {
                    slideToNextMonth(dayInfo);
                }
            } else if (loc != ViewOneWeek.DayLoc.kContain) {
                // If it is before this week's first day
                if (loc == ViewOneWeek.DayLoc.kBefore) {
                    // Searches every week, from the last week down, not only the weeks before the
                    // current one.
                    selectWeekBefore(WEEKS_PER_MONTH - 1, dayInfo);
                } else if (loc == ViewOneWeek.DayLoc.kAfter) {
                    selectWeekAfter(0, dayInfo);
                }
            }
        }
    }
}
