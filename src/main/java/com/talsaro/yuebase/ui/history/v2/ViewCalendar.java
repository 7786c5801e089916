/*
 * Draws a month header above a month page and shrinks to any height between the page's folded size
 * and its full expanded size. The first measure finds the expanded height with an unbounded pass,
 * and setShowH then re-measures and re-lays the view in place; as the height shrinks, the header
 * slides away first and then the month page itself is sized down. Month navigation by buttons, the
 * today label or DayInfoListener callbacks goes through MonthDataSource and ViewMonthPage, and the
 * month label is kept in step. bind must run before measuring, since the header is looked up
 * there.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.litesuits.android.log.Log;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.utils.CalendarUtil;
import com.talsaro.yuebase.R;
import com.talsaro.yuebase.ui.history.DayInfo;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

/**
 * 月历构建的部分 - 带有日历header的 一页
 */
public class ViewCalendar extends ViewGroup implements View.OnClickListener, DayInfoListener {

    private MonthDataSource dataSource;
    private TextView monthLabel;
    private ViewMonthPage monthPage;
    private int currentMonth;
    private View headerView;
    private View todayLabel;
    private View yearStaticLabel;
    /**
     * Current visible height; it is -1 until the first measure sets it to expandedHeight.
     */
    private int showHeight = -1;
    /**
     * Header height plus the month page's full size, computed on the first measure.
     */
    private int expandedHeight = -1;

    public ViewCalendar(Context context) {
        super(context);
    }

    public ViewCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewCalendar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView == null) {
            setMeasuredDimension(0, 0);
        } else {
            int myWidth = MeasureSpec.getSize(widthMeasureSpec);
            int myHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The header's height is taken from its layout params as an exact size.
            int headerHeightSpec = MeasureSpec.makeMeasureSpec(headerView.getLayoutParams().height, MeasureSpec.EXACTLY);

            headerView.measure(widthMeasureSpec, headerHeightSpec);

            // Runs only while the month page reports no full size yet: an unbounded pass lets it
            // report its full height, and the calendar starts fully expanded.
            if (monthPage.getFullSize() <= 0) {
                int heightSpec = MeasureSpec.makeMeasureSpec(1024, MeasureSpec.UNSPECIFIED);
                monthPage.measure(widthMeasureSpec, heightSpec);

                expandedHeight = headerView.getMeasuredHeight() + monthPage.getFullSize();
                showHeight = expandedHeight;
            }

            int month_height;
            // With header 80 and full page 520 (expanded 600), show 550 hides 50 px of header and
            // keeps the page at 520, show 300 has hidden the header entirely and gives the page
            // 300, and fully expanded gives 600-80 = 520.
            if (showHeight < expandedHeight) {
                int offset = expandedHeight - showHeight;
                if (offset <= headerView.getMeasuredHeight()) {
                    month_height = monthPage.getFullSize();
                } else {
                    month_height = showHeight;
                }
            } else {
                month_height = showHeight - headerView.getMeasuredHeight();
            }
            int monthHeightSpec = MeasureSpec.makeMeasureSpec(month_height, MeasureSpec.EXACTLY);
            monthPage.measure(widthMeasureSpec, monthHeightSpec);


            // The view reports the show height, not the expanded height.
            setMeasuredDimension(myWidth, showHeight);
        }
    }

    /**
     * Applies a new height at once: forceLayout keeps measure from being skipped for unchanged
     * specs, and measure plus layout with the current bounds apply it in the same frame, as every
     * drag step and animation step needs.
     */
    public void setShowH(int newShowH) {

        this.showHeight = newShowH;
        Log.e("test", "new showH:" + newShowH);
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(expandedHeight, MeasureSpec.EXACTLY);
        forceLayout();
        measure(widthSpec, heightSpec);
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public void onDaySelected(DayInfo dayInfo) {
        // The data source is updated before the day is flagged as selected.
        dataSource.updateSelectedDayInfo(dayInfo);
        dayInfo.selected = true;
    }

    public int getShowH() {
        return showHeight;
    }

    public int getExpandSize() {
        return expandedHeight;
    }

    public int getFoldSize() {
        return monthPage.getFoldSize();
    }

    public int getTopHeaderSize() {
        return headerView.getMeasuredHeight();
    }

    /**
     * Wires children and click targets and opens on the month of today's DayInfo, looked up in the
     * data source at the start of today.
     */
    public void bind(MonthDataSource dataSrc, DayInfo selectedDay) {
        headerView = findViewById(R.id.vg_calendar_header);
        monthPage = (ViewMonthPage) findViewById(R.id.view_sport_calendar_month);

        dataSource = dataSrc;
        monthLabel = (TextView) findViewById(R.id.label_month);
        todayLabel = findViewById(R.id.label_to_today);
        yearStaticLabel = findViewById(R.id.label_year_static);
        findViewById(R.id.bn_left_month).setOnClickListener(this);
        findViewById(R.id.bn_right_month).setOnClickListener(this);
        todayLabel.setOnClickListener(this);
        yearStaticLabel.setOnClickListener(this);

        Calendar today = Calendar.getInstance();
        DayInfo todayInfo = dataSrc.getDayInfo(TimeUtil.dayBeginningOf(today.getTimeInMillis()));
        monthPage.init(this, dataSrc, this, todayInfo.year, todayInfo.month);
        updateMonthLabel(todayInfo.month);
        // The yearly statistics entry is hidden when the data source has none.
        if (!dataSrc.hasYearStatic()) {
            yearStaticLabel.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int myHeight = b - t;
        // Skips layout before bind or while the view has no height.
        if (myHeight == 0 || headerView == null) {
            return;
        }

        // With height 600 and show 550 (offset 50), headerTop is 600-550-50 = 0, the header spans
        // 0..80 and the month page 80..600; VgMonthRecords scrolls itself by expand minus show
        // height, so only the lower part of these bounds is on screen.
        if (showHeight < expandedHeight) {
            int offset = expandedHeight - showHeight;
            if (offset <= headerView.getMeasuredHeight()) {
                int headerTop = myHeight - showHeight - offset;
                int headerButtom = headerTop + headerView.getMeasuredHeight();

                headerView.layout(0, headerTop, headerView.getMeasuredWidth(), headerButtom);
                monthPage.layout(0, headerButtom, r - l, myHeight);
            } else {
                // Once the header is fully hidden it is parked above the top, and the month page
                // fills the last showHeight pixels, e.g. 300..600 for show 300.
                headerView.layout(0, -headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), 0);
                monthPage.layout(0, myHeight - showHeight, r - l, myHeight);
            }
        } else {
            // Fully expanded: header on top, with the month page at its full size below it.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            monthPage.layout(0, headerView.getMeasuredHeight(),
                    monthPage.getMeasuredWidth(), headerView.getMeasuredHeight() + monthPage.getFullSize());
        }

    }

    /**
     * 切换到上一个月
     */
    public void showPreviousMonth() {
        // Ignored while a month slide runs. Months are 0-based, so 0 wraps to 11 of the previous
        // year; the move happens only when the data source has data for that month, and it then
        // selects a day in it.
        if (!monthPage.isSliding()) {
            int year = monthPage.getYear();
            int month = monthPage.getMonth() - 1;
            if (month < 0) {
                month = 11;
                year--;
            }
            if (dataSource.isHasMonthData(year, month)) {
                monthPage.selectMonth(year, month, true);
                dataSource.onMonthChanged(year, month);
                updateMonthLabel(month);
            }
        }
    }

    public void showNextMonth() {
        if (!monthPage.isSliding()) {
            int year = monthPage.getYear();
            int month = monthPage.getMonth() + 1;
            // 11 wraps to 0 of the next year; the other rules are those of showPreviousMonth.
            if (month > 11) {
                month = 0;
                year++;
            }
            if (dataSource.isHasMonthData(year, month)) {
                monthPage.selectMonth(year, month, true);
                dataSource.onMonthChanged(year, month);
                updateMonthLabel(month);
            }
        }
    }

    private void updateMonthLabel(int month) {
        currentMonth = month;
        // The month is 0-based, so CalendarUtil.month receives it plus one; currentMonth lets
        // showDay skip relabelling an unchanged month.
        monthLabel.setText(CalendarUtil.month(month + 1));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bn_left_month) {
            showPreviousMonth();
        } else if (id == R.id.bn_right_month) {
            showNextMonth();
        } else if (id == R.id.label_to_today) {
            goToToday();
        } else if (id == R.id.label_year_static) {
            dataSource.jumpYearStatic();
        }
    }

    private void goToToday() {
        Calendar today = Calendar.getInstance();
        DayInfo todayInfo = dataSource.getDayInfo(TimeUtil.dayBeginningOf(today.getTimeInMillis()));
        DayInfo selectedDay;
        // If today has type -1, the list is scanned from its end for the latest day whose type is
        // not -1.
        if (todayInfo.type == -1) {
            List<DayInfo> dayInfoList = dataSource.allDayInfos();
            ListIterator<DayInfo> listIterator = dayInfoList.listIterator(dayInfoList.size());
            selectedDay = null;
            while (listIterator.hasPrevious()) {
                selectedDay = listIterator.previous();
                if (selectedDay.type != -1) {
                    break;
                }
            }
        } else {
            selectedDay = todayInfo;
        }
        // The selection changes only when a usable day was found; an empty list or one with only
        // -1 days leaves it unchanged.
        if (selectedDay != null && selectedDay.type != -1) {
            dataSource.updateSelectedDayInfo(selectedDay);
        }
        // The page still moves to today's month, without selectMonth picking a day.
        monthPage.selectMonth(todayInfo.year, todayInfo.month, false);
        updateMonthLabel(todayInfo.month);
    }

    public void showDay(DayInfo selectedDayInfo, boolean needAnimation) {
    	// The label is rewritten only when the month differs from the one last shown.
    	if (currentMonth != selectedDayInfo.month) {
            updateMonthLabel(selectedDayInfo.month);
        }
        monthPage.showDay(selectedDayInfo, needAnimation, true);
    }
}
