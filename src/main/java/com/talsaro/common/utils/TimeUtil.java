/*
 * Works with epoch milliseconds. dateIntervalBetween splits the span between two instants into
 * years, months and days, borrowing days from the month before the end. dayBeginningOf,
 * dayOfMillis and isSameDay cut time into local days by the raw zone offset. yearOfTime,
 * dayOfMonth, monthOfTime and dayOfWeek share one static Calendar, each setting its time and then
 * reading one field.
 */
package com.talsaro.common.utils;

import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtil {
    public static final long kDayMillis = 24 * 3600 * 1000L;
    public static final long kHourMillis = 3600 * 1000L;
    public static final long kMinMillis = 60 * 1000L;

    private static Calendar calendar = Calendar.getInstance();

    /**
     * calculation date interval
     * 
     * @param start
     *            start date
     * @param end
     *            end date
     * @return date interval
     */
    public static DateInterval dateIntervalBetween(long start, long end) {
        // if start greater than end, swap them
        if (start > end) {
            // Recursing with the arguments swapped makes the result the same in either order.
            return dateIntervalBetween(end, start);
        }

        DateInterval interval = new DateInterval();
        // Time fields use the default zone; month is 0-based, monthDay is 1-based.
        Time s = new Time();
        s.set(start);
        Time e = new Time();
        e.set(end);

        // if end monthday big or equals to start monthday, not need borrow
        if (e.monthDay >= s.monthDay) {
            interval._day = e.monthDay - s.monthDay;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(end);
            // When the end day is the last day of its month, nothing is borrowed and _day stays 0,
            // so the span counts as whole months.
            if (e.monthDay < cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                // borrow a month
                cal.add(Calendar.MONTH, -1);
                // Days of the previous month left after the start day, plus the end day: start day
                // 15, end day 10 and a 28-day previous month give 28-15=13, then 13+10=23. If the
                // start day reaches that month's length, only the end day counts.
                int subDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH) - s.monthDay;
                if (subDay > 0) {
                    subDay += e.monthDay;
                } else {
                    subDay = e.monthDay;
                }
                interval._day = subDay;

                // borrow a month from end
                --e.month;
            }
        }

        // After a borrow, e.month is one lower, and it can be -1 when the end is in January.
        interval._month = e.month - s.month;
        interval._year = e.year - s.year;

        // A negative month difference borrows a year: 0-based start month 10 and end month 1 of
        // the next year give 1-10=-9, which becomes 3 months and 0 years.
        if (interval._month < 0) {
            interval._month += 12;
            --interval._year;
        }

        return interval;
    }

    /**
     * 当天的开始时间
     */
    public static long dayBeginningOf(long timeInMillis) {
        int offset = TimeZone.getDefault().getRawOffset();
        // Shifts by the raw offset, truncates to whole days, then shifts back to get local
        // midnight; with a +8 hour offset, instant 0 maps to -28,800,000. Daylight saving is not
        // applied.
        return ((timeInMillis + offset) / TimeUtil.kDayMillis) * TimeUtil.kDayMillis - offset;
    }

    /**
     * 当前时间的day，1970开始的天数
     */
    public static long dayOfMillis(long timeInMillis) {
        int offset = TimeZone.getDefault().getRawOffset();
        // Uses the same shift as dayBeginningOf, so equal day numbers mean equal day starts.
        return (timeInMillis + offset) / TimeUtil.kDayMillis;
    }

    /**
     * 是否同一天
     */
    public static boolean isSameDay(long t1, long t2) {
        long day1 = dayBeginningOf(t1);
        long day2 = dayBeginningOf(t2);

        return (day1 == day2);
    }

    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400; so 1900 is not a leap year and 2000
        // is.
        return ((0 == year % 4) && (0 != year % 100)) || (0 == year % 400);
    }

    /**
     * 该月有几天
     * 
     * @param year
     * @param month
     *            从0开始
     * @return
     */
    public static int dayCountOfMonth(int year, int month) {
        int count = 0;
        // Adding 1 lets the cases use months 1 to 12; a month outside 0..11 matches no case and
        // returns 0.
        switch (month + 1) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            count = 31;
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            count = 30;
            break;
        case 2:
            count = isLeapYear(year) ? 29 : 28;
            break;
        }
        return count;
    }

    /**
     * 返回时间的年份
     */
    public static int yearOfTime(long millis) {
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 返回日期是月中的第几天
     */
    public static int dayOfMonth(long millis) {
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回时间的月份
     */
    public static int monthOfTime(long millis) {
        calendar.setTimeInMillis(millis);
        // Calendar.MONTH is 0-based, so January gives 0.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 返回日期是星期的第几天
     */
    public static int dayOfWeek(long millis) {
        calendar.setTimeInMillis(millis);
        // Gives 1 for Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获得以symbol分隔的年、月、日日期字符串
     */
    public static String getDateStr(long millis, String symbol) {
        StringBuilder sb = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        // Month becomes 1-based and nothing is zero-padded, so with "-" the fifth day of month one
        // reads year-1-5.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        sb.append(year).append(symbol).append(month).append(symbol).append(day);
        return sb.toString();
    }

    /**
     * 日期转化为中文描述，是否有节假日
     */
    public static String getDateAndHolidayStr(long millis) {
        StringBuilder sb = new StringBuilder();

        long now = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int nowYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // The year is written only when it differs from the current year.
        if (nowYear != year) {
            sb.append(year).append("年");
        }

        // Five fixed day-and-month pairs get a holiday name; every other day falls to the
        // month-and-day text.
        if ((1 == day) && (1 == month)) {
            // 元旦
            sb.append("元旦");
        } else if ((1 == day) && (5 == month)) {
            // 劳动节
            sb.append("劳动节");
        } else if ((1 == day) && (6 == month)) {
            sb.append("儿童节");
        } else if ((1 == day) && (10 == month)) {
            sb.append("国庆节");
        } else if ((25 == day) && (12 == month)) {
            sb.append("圣诞节");
        } else {
            sb.append(month).append("月").append(day).append("日");
        }
        return sb.toString();
    }

    /**
     * Result of dateIntervalBetween: whole years, whole months and leftover days.
     */
    public static class DateInterval {
        public int _year;
        public int _month;
        public int _day;
    };
}
