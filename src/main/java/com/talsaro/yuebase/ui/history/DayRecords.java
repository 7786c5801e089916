/*
 * Base for one day's history records, labelled by a date string fixed at construction and ordered
 * newest first.
 */
package com.talsaro.yuebase.ui.history;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public abstract class DayRecords<T> implements Comparable<DayRecords>{
    public final long dayBeginMSec;
    public final String dayStr;
    public ArrayList<T> records;
    public T singleRecord;
    /**
     * These statics must be set before any instance is built, because the constructor reads them;
     * a null format throws NullPointerException.
     */
    public static long sKCurrentYearBegin;
    static SimpleDateFormat kDayFormat;
    static SimpleDateFormat kDayFormatCurrentYear ;
    protected DayRecords(long dayStartMSec) {
        dayBeginMSec = dayStartMSec;
        if (dayStartMSec < sKCurrentYearBegin) {
            dayStr = kDayFormat.format(dayStartMSec);
        } else {
            dayStr = kDayFormatCurrentYear.format(dayStartMSec);
        }
    }

    @Override
    public int compareTo(DayRecords dayRecords) {
        if (dayBeginMSec == dayRecords.dayBeginMSec) {
            return 0;
        }

        // Later days compare as smaller, so sorting puts the most recent day first. For example, a
        // day starting at 2000 sorts before one starting at 1000.
        return dayBeginMSec > dayRecords.dayBeginMSec? -1: 1;
    }


    @Override
    public String toString() {
        return dayStr;
    }
}
