/*
 * Passes the foreground check through to AndroidUtils under a shorter name.
 */
package com.talsaro.common.utils;

import android.content.Context;

public class AppUtils {
    /**
     * Same test as AndroidUtils.isAppRunningForeground.
     */
    public static boolean isRunningForeground(Context context) {
        return AndroidUtils.isAppRunningForeground(context);
    }
}
