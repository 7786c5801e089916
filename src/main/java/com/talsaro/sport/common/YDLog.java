/*
 * Each level writes to logcat first, then passes the same tag and message to the matching YDLog2
 * level: debug to fine, info, warning, and error to severe. logException only forwards to the
 * callback and writes no log line itself.
 */
package com.talsaro.sport.common;

import android.util.Log;

import com.talsaro.sport.common.log.YDLog2;

/**
 * App log: every line goes to logcat and, through YDLog2, to the shared log file. Exceptions
 * handed to logException also go to the registered ExceptionCallback (the crash reporter).
 */
public class YDLog {

    public interface ExceptionCallback {
        void onException(Throwable e);
    }

    private static ExceptionCallback exceptionCallback;

    /**
     * Set once at application start; null stops forwarding.
     */
    public static void setExceptionCallback(ExceptionCallback callback) {
        exceptionCallback = callback;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        YDLog2.fine(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        YDLog2.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        YDLog2.warning(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        YDLog2.severe(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
        YDLog2.severeWithStack(tag, msg, t);
    }

    public static void logException(Throwable t) {
        // The field is copied to a local once, so a callback cleared between the null check and
        // the call cannot cause a NullPointerException.
        ExceptionCallback callback = exceptionCallback;
        if (callback != null) {
            callback.onException(t);
        }
    }
}
