package com.talsaro.yuebase.ui.history;

/**
 * One cell of the sport calendar: a day with its label and the value derived from its records.
 * type -1 means the day has no data (cell not clickable), 1 a day with data.
 */
public class DayInfo {
    public long dayBeginMSec;
    /**
     * Day-of-month label shown in the cell.
     */
    public String dayStr;
    public int year;
    /**
     * 0-based, as in Calendar.MONTH.
     */
    public int month;
    public int type = -1;
    public boolean selected = false;
    public String textValue;
    public int bgColor;
}
