/*
 * Builds one line from alternating keys and values and writes it twice: to logcat through LogEx
 * with "ErrorLog: " in front, and to the log file through Log2File under the same tag.
 */
package com.talsaro.common.error;

import com.talsaro.common.utils.Log2File;
import com.talsaro.common.utils.LogEx;

/**
 * Records an unexpected failure to logcat and the log file, as key/value pairs.
 */
public class ErrorLog {
    private static final String TAG = "ErrorLog";

    /**
     * keyValues alternate keys and values, e.g. ("src", a, "dest", b) logs "src=a, dest=b"; a
     * trailing key without value is logged as is.
     */
    public static void logError(Object... keyValues) {
        StringBuilder s = new StringBuilder();
        if (keyValues != null) {
            // Steps two at a time; a null or empty argument list gives an empty message, and a
            // null value is written as "null".
            for (int i = 0; i < keyValues.length; i += 2) {
                if (s.length() > 0) {
                    s.append(", ");
                }
                s.append(keyValues[i]);
                if (i + 1 < keyValues.length) {
                    s.append('=').append(keyValues[i + 1]);
                }
            }
        }
        String msg = s.toString();
        LogEx.e(TAG + ": " + msg);
        Log2File.log_e(TAG, msg);
    }
}
