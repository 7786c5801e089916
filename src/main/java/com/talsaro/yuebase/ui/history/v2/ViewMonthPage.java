/*
 * Holds two month grids, one on screen and one off-screen, and slides between them to change
 * month. selectMonth binds the off-screen grid to the target month and starts SlideAnimation,
 * whose frames update slideOffset and request layout, so onLayout places the two grids side by
 * side at that offset. Horizontal drags of more than 20 px are intercepted from children and
 * passed to a GestureDetector. init must run first, because it hands the data source and day
 * listener to both grids, and selectMonth and showDay read that data source.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talsaro.yuebase.ui.history.DayInfo;

import java.util.List;

/**
 * 日历的月份页 可左右滑动切换月份
 */
public class ViewMonthPage extends ViewGroup {

    private static final long ANIMATION_DURATION = 500;
    ViewOneMonth currentMonthView;
    /**
     * The slide target; it is added first so the current grid draws above it, and it stays
     * invisible until a slide starts.
     */
    ViewOneMonth adjacentMonthView;
    ViewCalendar calendar;
    SlideAnimation slideAnimation;
    private MonthDataSource dataSource;
    private ViewGroup interceptTouchView;
    private GestureDetector gestureDetector;
    private float downX;
    private float downY;
    /**
     * Horizontal shift of the current grid during a slide; when positive the adjacent grid sits on
     * the left, otherwise on the right.
     */
    int slideOffset = 0;
    boolean sliding = false;

    public ViewMonthPage(Context context) {
        super(context);
        initViews(context);
    }

    public ViewMonthPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public ViewMonthPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ViewMonthPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouchView != null) {
            // Keeps the outer view from taking over the gesture while this page handles it.
            interceptTouchView.requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void initViews(Context context) {
        currentMonthView = new ViewOneMonth(context);
        adjacentMonthView = new ViewOneMonth(context);
        addView(adjacentMonthView);
        addView(currentMonthView);
        slideAnimation = new SlideAnimation();
        slideAnimation.setAnimationListener(new PageAnimationListener(this));
        slideAnimation.setDuration(ANIMATION_DURATION);
        adjacentMonthView.setVisibility(INVISIBLE);
        gestureDetector = new GestureDetector(context, new PageGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // The gesture is claimed once the finger has moved more than 20 px sideways from the
            // down point; vertical movement alone is never intercepted.
            if (dx > 20) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 完整日历的尺寸
     */
    public int getFullSize() {
        return currentMonthView.getExpandedHeight();
    }

    /**
     * 获取 压缩后的日历尺寸
     */
    public int getFoldSize() {
        return currentMonthView.getCollapsedHeight();
    }

    public void setInterceptTouchView(ViewGroup viewGroup) {
        interceptTouchView = viewGroup;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentMonthView != null) {
            // Both grids get the same specs so they match in size during a slide, and the page
            // takes the current grid's size.
            currentMonthView.measure(widthMeasureSpec, heightMeasureSpec);
            if (adjacentMonthView != null) {
                adjacentMonthView.measure(widthMeasureSpec, heightMeasureSpec);
            }
            setMeasuredDimension(currentMonthView.getMeasuredWidth(), currentMonthView.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (currentMonthView != null) {
            if (sliding) {
                int right = slideOffset + currentMonthView.getMeasuredWidth();
                int bottom = currentMonthView.getMeasuredHeight();
                currentMonthView.layout(slideOffset, 0, right, bottom);
                // With width 720 and offset -200, the current grid spans -200..520 and the
                // adjacent grid 520..1240.
                if (slideOffset > 0) {
                    right = slideOffset;
                    int left = slideOffset - adjacentMonthView.getMeasuredWidth();
                    adjacentMonthView.layout(left, 0, right, adjacentMonthView.getMeasuredHeight());
                } else {
                    int left = right;
                    right = right + adjacentMonthView.getMeasuredWidth();
                    adjacentMonthView.layout(left, 0, right, adjacentMonthView.getMeasuredHeight());
                }
            } else {
                currentMonthView.layout(0, 0, currentMonthView.getMeasuredWidth(), currentMonthView.getMeasuredHeight());
                // When idle, the adjacent grid is parked above the page, out of view.
                int top = -adjacentMonthView.getMeasuredHeight();
                adjacentMonthView.layout(0, top, adjacentMonthView.getMeasuredWidth(), 0);
            }
        }
    }

    public int getYear() {
        return currentMonthView.getYear();
    }

    public int getMonth() {
        return currentMonthView.getMonth();
    }

    public boolean isSliding() {
        return sliding;
    }

    public boolean selectMonth(int year, int month, boolean updateSelectedDay) {
        int curYear = currentMonthView.getYear();
        int curMonth = currentMonthView.getMonth();
        boolean isNext;
        // Direction is decided by year first, then by month.
        if (year > curYear) {
            isNext = true;
        } else if (year == curYear) {
            if (month == curMonth) {
                // For the same month, only the selected day is re-highlighted, and false is
                // returned without sliding.
                showDay(dataSource.selectedDayInfo(), false, false);
                return false;
            }
            isNext = month > curMonth;
        } else {
            isNext = false;
        }
        int indexOfFirstDay = dataSource.getIndexOfMonthViewFirstItem(year, month);
        // A negative index means the data source has no grid for that month, so nothing changes.
        if (indexOfFirstDay >= 0) {
            if (updateSelectedDay) {
                // With updateSelectedDay, a day in the target month is picked and made the data
                // source's selection before the slide starts.
                DayInfo newInfo = findDayInMonth(indexOfFirstDay, month);
                if (newInfo != null) {
                    dataSource.updateSelectedDayInfo(newInfo);
                }
            }
            adjacentMonthView.bind(indexOfFirstDay, year, month);
            // Slides left for a later month and right for an earlier one.
            slideAnimation.startSlide(false, isNext);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回该月中第一个有数据的日期, 没有时返回最后一个有数据的日期
     */
    private DayInfo findDayInMonth(int indexOfFirstDay, int month) {
        List<DayInfo> dayInfoList = dataSource.allDayInfos();
        // Scans at most 35 grid cells, bounded by the list size.
        int maxIndex = Math.min(indexOfFirstDay + 35, dayInfoList.size());
        DayInfo newInfo = null;
        for (int index = indexOfFirstDay; index < maxIndex; index++) {
            DayInfo info = dayInfoList.get(index);
            if (info.type != -1) {
                newInfo = info;
                // Non -1 days from neighbouring months are remembered but the scan goes on, while
                // the first non -1 day of the month stops it; with no such day in the month, the
                // last non -1 cell seen is returned, or null if there is none.
                if (info.month == month) {
                    break;
                }
            }
        }
        return newInfo;
    }

    public void init(ViewCalendar viewCalendar, MonthDataSource dataSrc, DayInfoListener listener, int year, int month) {
        dataSource = dataSrc;
        calendar = viewCalendar;
        currentMonthView.setDataSource(dataSrc, listener);
        // Both grids start on the same month.
        currentMonthView.bind(dataSrc.getIndexOfMonthViewFirstItem(year, month), year, month);
        adjacentMonthView.setDataSource(dataSrc, listener);
        adjacentMonthView.bind(dataSrc.getIndexOfMonthViewFirstItem(year, month), year, month);
    }

    public void showDay(DayInfo selectedDayInfo, boolean needAnimation, boolean needChangeMonth) {
        if (selectedDayInfo != null) {
            // In the same month only the highlight moves.
            if (selectedDayInfo.year == currentMonthView.getYear() && selectedDayInfo.month == currentMonthView.getMonth()) {
                currentMonthView.selectDay(selectedDayInfo);
            } else if (needChangeMonth) {
                if (!needAnimation) {
                    // Without animation, the current grid is rebound in place.
                    currentMonthView.bind(dataSource.getIndexOfMonthViewFirstItem(selectedDayInfo.year, selectedDayInfo.month),
                            selectedDayInfo.year, selectedDayInfo.month);
                } else {
                    // With animation, a grid whose measured height equals its collapsed height
                    // keeps its month and only selects the day; otherwise the page slides to that
                    // month without changing the selection.
                    if (currentMonthView.getMeasuredHeight() == currentMonthView.getCollapsedHeight()) {
                        currentMonthView.selectDay(selectedDayInfo);
                    } else {
                        selectMonth(selectedDayInfo.year, selectedDayInfo.month, false);
                    }
                }
            }
        }
    }

    class SlideAnimation extends Animation {

        private int slideDistance;
        boolean forward;

        private SlideAnimation() {
        }

        private void startSlide(boolean forward, boolean next) {
            this.forward = forward;
            // With forward the distance is minus the current offset; otherwise it is one grid
            // width to the left (next) or right (previous) less the current offset, e.g. width 720
            // at offset 0 gives -720 for next.
            if (forward) {
                slideDistance = -slideOffset;
            } else {
                if (next) {
                    slideDistance = -currentMonthView.getMeasuredWidth() - slideOffset;
                } else {
                    slideDistance = currentMonthView.getMeasuredWidth() - slideOffset;
                }
            }
            // The adjacent grid is shown and sliding is set before the animation starts, so
            // onLayout switches to the slide positions.
            adjacentMonthView.setVisibility(VISIBLE);
            sliding = true;
            startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The offset grows from 0 toward slideDistance, and requestLayout makes onLayout
            // re-place both grids on each frame.
            slideOffset = (int) (slideDistance * interpolatedTime);
            requestLayout();
        }
    }

}
