package com.talsaro.sport.common.utils;

public class CalendarUtil {

    /**
     * Label of a 1-based month, e.g. 3 gives "3月".
     */
    public static String month(int month) {
        return month + "月";
    }
}
