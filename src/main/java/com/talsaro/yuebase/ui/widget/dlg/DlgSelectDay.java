/*
 * Shows a date dialog with year, month and day wheels that slides in from the bottom and cannot be
 * cancelled. The constructor inflates the layout, binds the views and wires the listeners; show
 * then seeds the selection from a timestamp and positions the wheels. As the user scrolls, the
 * listeners keep selectedYear, selectedMonth and selectedDay current, and they rebuild the day
 * wheel when the month changes, or the year while February is chosen. The buttons dismiss the
 * dialog and report either a cancel or the chosen day's timestamp to the listener.
 */
package com.talsaro.yuebase.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.dlg.ManDlg;
import com.talsaro.yuebase.AppResources;

import java.util.Calendar;

public class DlgSelectDay {

    /**
     * Year wheel bounds; the year listener maps position 0 to MIN_YEAR, so position 36 means 1976.
     */
    private static final int MIN_YEAR = 1940;
    private static final int MAX_YEAR = 2016;

    public interface SelectDayListener {
        void onCancelSelectDay();
        void onSelectDay(long dayBeginningTime);
    }

    private ManDlg dialog;

    private SelectDayListener listener;

    public DlgSelectDay(ActivitySportBase baseActivity, SelectDayListener listener) {

        this.listener = listener;
        dialog = new ManDlg(baseActivity);
        dialog.setAnimation(AppResources.AnimRes.dlg_slide_in_bottom, AppResources.AnimRes.dlg_slide_out_bottom);
        dialog.setCancelable(false);
        View view = View.inflate(baseActivity, AppResources.LayoutIds.dlg_select_day, null);
        // Must run before the picker and label fields below are touched, since it assigns them
        // from the inflated view.
        bindViews(view);
        dialog.setContentView(view, Gravity.BOTTOM);

        yearPicker.setYearRange(MIN_YEAR, MAX_YEAR);
        titleLabel.setText(baseActivity.getString(AppResources.StringRes.person_modify_select_date));

        yearPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetX, float scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                selectedYear = position + MIN_YEAR;
                if ( selectedMonth == 2 ) {
                    // if month is February, the days need to refresh
                    refreshDays();
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        monthPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetX, float scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Positions start at 0, so position 0 is January (1); every month change rebuilds
                // the day list because month lengths differ.
                selectedMonth = position + 1;
                refreshDays();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        dayPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetX, float scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {

                // Zero-based position, so position 0 is day 1.
                selectedDay = position + 1;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds the day wheel from the current year and month; the year and month listeners both
     * use it.
     */
    void refreshDays()
    {
        dayPicker.setCurrentYearAndMonth(selectedYear, selectedMonth);
    }

    TextView titleLabel;
    WheelYearPicker yearPicker;
    WheelMonthPicker monthPicker;
    WheelDayPicker dayPicker;
    /**
     * Current selection, seeded by show and updated by the wheel listeners; month and day are
     * 1-based, unlike Calendar.MONTH.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    private void bindViews(View view)
    {
        titleLabel = (TextView)view.findViewById(AppResources.ViewIds.label_title);
        yearPicker = (WheelYearPicker)view.findViewById(AppResources.ViewIds.wheel_year);
        monthPicker = (WheelMonthPicker)view.findViewById(AppResources.ViewIds.wheel_month);
        dayPicker = (WheelDayPicker)view.findViewById(AppResources.ViewIds.wheel_day);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if ( id == AppResources.ViewIds.bn_cancel ) {
                    cancel();
                } else if ( id == AppResources.ViewIds.bn_submit ) {
                    submit();
                } else {
                    // Only the cancel and submit buttons get this listener, so any other id fails
                    // the assertion.
                    YDAssert.assertTrue(false);
                }
            }
        };

        view.findViewById(AppResources.ViewIds.bn_cancel).setOnClickListener(clickListener);
        view.findViewById(AppResources.ViewIds.bn_submit).setOnClickListener(clickListener);
        WheelTools.initDlgWheelView(yearPicker);
        WheelTools.initDlgWheelView(monthPicker);
        WheelTools.initDlgWheelView(dayPicker);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    void cancel() {
        dialog.dismiss();
        listener.onCancelSelectDay();
    }
    void submit() {
        dialog.dismiss();
        // getInstance starts at the current time, so the time of day is carried into the millis
        // handed to TimeUtil.dayBeginningOf.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectedYear);
        // Calendar.MONTH is 0-based, so selectedMonth 3 becomes 2, which is March.
        calendar.set(Calendar.MONTH, selectedMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        listener.onSelectDay(TimeUtil.dayBeginningOf(calendar.getTimeInMillis()));
    }

    public void show(long dayBeginingTime) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayBeginingTime);
        // The fields are set here directly so that submit returns this date even if no wheel is
        // touched. In the default time zone, a 5 March 1990 timestamp gives 1990, 3 and 5.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        yearPicker.setCurrentYear(selectedYear);
        monthPicker.setCurrentMonth(selectedMonth);
        // The day wheel gets its year and month before its day, so the day is chosen from that
        // month's list.
        dayPicker.setCurrentYearAndMonth(selectedYear, selectedMonth);
        dayPicker.setCurrentDay(selectedDay);

        dialog.show();
    }
}
