/*
 * Turns a begin and end time in milliseconds into display text for a date range. formatRange picks
 * the international style when AppInstance.isInternational() is true and the Chinese style
 * otherwise. The Chinese style formats each end with patterns read from string resources and joins
 * them with a resource template. The international style builds month abbreviation, day and year
 * by hand. Both styles leave out the parts of the end date that repeat the begin date.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChallengeDateFormatter {
    /**
     * Patterns are read from resources once when the class loads, so ShadowApp.context() must
     * already be usable on first use; the formatters are shared static instances.
     */
    private static SimpleDateFormat yearMonthDayFormat =
        new SimpleDateFormat(ShadowApp.context().getString(R.string.date_formatter_yyMMdd));
    private static SimpleDateFormat monthDayFormat =
        new SimpleDateFormat(ShadowApp.context().getString(R.string.date_formatter_MMdd));
    private static SimpleDateFormat dayFormat =
        new SimpleDateFormat(ShadowApp.context().getString(R.string.date_formatter_dd));

    /**
     * Day of month without a leading zero.
     */
    private static SimpleDateFormat dayOnlyFormat = new SimpleDateFormat("d");

    public static String formatRange(long begin, long end) {
        return AppInstance.isInternational() ? formatRangeInternational(begin, end)
                : formatRangeChinese(begin, end);
    }

    /**
     * The begin date drops its year only when both dates fall in the same year and that year is
     * the current one. The end date drops the year whenever the years match, and also drops the
     * month when the months match.
     */
    public static String formatRangeChinese(long begin, long end) {
        int beginYear = TimeUtil.yearOfTime(begin);
        int beginMonth = TimeUtil.monthOfTime(begin);

        int endYear = TimeUtil.yearOfTime(end);
        int endMonth = TimeUtil.monthOfTime(end);

        int currentYear = TimeUtil.yearOfTime(System.currentTimeMillis());

        String beginString;
        String endString;

        if (beginYear == endYear) {
            if (currentYear == beginYear) { // 同一年 并且 是当前年
                beginString = monthDayFormat.format(new Date(begin));
            } else {
                beginString = yearMonthDayFormat.format(new Date(begin));
            }

            if (beginMonth == endMonth) { // 月份一样 省略年　月　显示日期
                endString = dayFormat.format(new Date(end));
            } else {
                endString = monthDayFormat.format(new Date(end));
            }
        } else { // 年份不一样
            beginString = yearMonthDayFormat.format(new Date(begin));
            endString = yearMonthDayFormat.format(new Date(end));
        }

        // The resource template takes the begin and end strings as its two arguments.
        return ShadowApp.context().getString(R.string.date_formatter_serial_flag, beginString, endString);
    }

    /**
     * Same month and year gives "Mar.5-9,Y". Different months in the same year give
     * "Mar.28-Apr.2,Y". Different years repeat the year after each date, as in
     * "Dec.30,Y-Jan.2,Y+1", where Y is the year.
     */
    public static String formatRangeInternational(long begin, long end) {
        int beginYear = TimeUtil.yearOfTime(begin);
        int beginMonth = TimeUtil.monthOfTime(begin);

        int endYear = TimeUtil.yearOfTime(end);
        int endMonth = TimeUtil.monthOfTime(end);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(monthAbbreviation(beginMonth));
        stringBuffer.append(dayOnlyFormat.format(new Date(begin)));

        if (beginYear == endYear) {
            stringBuffer.append("-");
            if (beginMonth != endMonth) { // 月份不一样 显示月　显示日期
                stringBuffer.append(monthAbbreviation(endMonth));
            }
            stringBuffer.append(dayOnlyFormat.format(new Date(end)));
            stringBuffer.append(",");
            stringBuffer.append(beginYear);
        } else { // 年份不一样 显示两个日期 中间用-隔开
            stringBuffer.append(',');
            stringBuffer.append(beginYear);
            stringBuffer.append("-");
            stringBuffer.append(monthAbbreviation(endMonth));
            stringBuffer.append(dayOnlyFormat.format(new Date(end)));
            stringBuffer.append(',');
            stringBuffer.append(endYear);
        }
        return stringBuffer.toString();
    }

    /**
     * Maps month values 0 to 11 to English abbreviations; any other value yields an empty prefix.
     */
    private static String monthAbbreviation(int month) {
        String prefix = "";
        switch (month) {
            case 0:
                prefix = "Jan.";
                break;
            case 1:
                prefix = "Feb.";
                break;
            case 2:
                prefix = "Mar.";
                break;
            case 3:
                prefix = "Apr.";
                break;
            case 4:
                prefix = "May.";
                break;
            case 5:
                prefix = "Jun.";
                break;
            case 6:
                prefix = "Jul.";
                break;
            case 7:
                prefix = "Aug.";
                break;
            case 8:
                prefix = "Sep.";
                break;
            case 9:
                prefix = "Oct.";
                break;
            case 10:
                prefix = "Nov.";
                break;
            case 11:
                prefix = "Dec.";
                break;
        }
        return prefix;
    }
}
