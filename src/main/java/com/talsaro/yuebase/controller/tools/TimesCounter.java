/*
 * Keeps integer counters in the times_counter shared preferences. Keys are usually built by dayKey
 * as tag_dayStartMillis, which gives one counter per tag per day. getLastCountBeforeToday scans a
 * prefix for earlier days and can remove all of them.
 */
package com.talsaro.yuebase.controller.tools;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;

import java.util.Map;

public class TimesCounter {

    public static String dayKey(String tag, int dayOffsetToToday) {
        // Offset in days, e.g. -1 gives yesterday's start; kDayMillis keeps the product in long.
        return tag + "_" + (TimeUtil.dayBeginningOf(System.currentTimeMillis()) + dayOffsetToToday * TimeUtil.kDayMillis);
    }

    /**
     * Pass a start-of-day millis value so keys match those from the offset overload.
     */
    public static String dayKey(String tag, long day) {
        return tag + "_" + day;
    }

    /**
     * Saves asynchronously with apply, while subCount saves synchronously with commit.
     */
    public static void addCount(String key) {
        int c = sp().getInt(key, 0);
        ++c;
        sp().edit().putInt(key, c).apply();
    }

    public static void subCount(String key) {
        int c = sp().getInt(key, 0);
        --c;
        sp().edit().putInt(key, c).commit();
    }

    public static int getCount(String key) {
        return sp().getInt(key, 0);
    }

    /**
     * keyPrex should include the separator, e.g. tag_. Each suffix after it is parsed as a long,
     * and a non-numeric suffix throws NumberFormatException. Example: keys tag_<yesterdayStart>
     * with 3 and tag_<todayStart> with 5 return 3.
     */
    public static int getLastCountBeforeToday(String keyPrex, boolean clearAll) {
        Map<String, ?> items = sp().getAll();
        SharedPreferences.Editor editor = null;
        if (clearAll) editor = sp().edit();
        long dayBegin = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        int maxCount = 0;
        for (String key : items.keySet()) {
            if (key.startsWith(keyPrex)) {
                String L = key.substring(keyPrex.length());
                if (!TextUtils.isEmpty(L)) {
                    long counterDay = Long.parseLong(L);
                    if (counterDay < dayBegin) {
                        int c = sp().getInt(key, 0);
                        maxCount = Math.max(c, maxCount);
                    }
                }

                // With clearAll, every key with the prefix is removed, including today's key and
                // any key with an empty suffix.
                if (clearAll) editor.remove(key);
            }
        }

        if (clearAll) editor.apply();

        // 0 when no earlier-day counter exists.
        return maxCount;
    }

    public static void clearCount(String key) {
        sp().edit().remove(key).apply();
    }

    private static SharedPreferences sp() {
        return ShadowApp.preferences("times_counter");
    }

}
