/*
 * Sends every message through android.util.Log at a fixed tag, and the sDebug switch gates only
 * the verbose and debug levels.
 */
package com.talsaro.common.utils;

import android.util.Log;

/**
 * Logcat output under one tag. Debug and verbose lines are written only in debug builds (see
 * initDebug); warnings and errors always.
 */
public class LogEx {
    private static final String TAG = "LogEx";
    /**
     * Starts false, so v and d stay silent until initDebug(true) is called.
     */
    private static boolean sDebug = false;

    public static void initDebug(boolean debug) {
        sDebug = debug;
    }

    public static void v(String msg) {
        if (sDebug) {
            // String.valueOf turns a null msg into "null", because Log throws on a null message.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
