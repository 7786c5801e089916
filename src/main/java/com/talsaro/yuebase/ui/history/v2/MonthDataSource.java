/*
 * Supplies a month view with the flat DayInfo list, the place where each month's grid starts, and
 * the selected day.
 */
package com.talsaro.yuebase.ui.history.v2;

import com.talsaro.yuebase.ui.history.DayInfo;

import java.util.List;

public interface MonthDataSource {
    boolean hasYearStatic();
    void jumpYearStatic();

    DayInfo getDayInfo(Long timeMillis);

    DayInfo selectedDayInfo();

    void updateSelectedDayInfo(DayInfo dayInfo);

    boolean isHasMonthData(int yearTag, int monthTag);

    void onMonthChanged(int yearTag, int monthTag);


    /**
     * Index in allDayInfos() of the first cell of the month's first displayed week.
     */
    int getIndexOfMonthViewFirstItem(int year, int month);


    List<DayInfo> allDayInfos();

    DayInfo getDayInfoOfIndex(int index);
}
