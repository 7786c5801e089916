/*
 * Static logging facade that sends each entry to YDLogProvider through the app's ContentResolver
 * instead of writing it directly. Every public method maps to one java.util.logging level name and
 * calls writeLog. writeLog builds a string-type URI, tags the key with the current process and
 * thread ids and issues an update, and the provider then parses the level name back into a Level.
 */
package com.talsaro.sport.common.log;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;

import java.util.logging.Level;

public class YDLog2 {
    /**
     * Info 级别日志
     */
    public static void info(String callClassName, String value) {
        writeLog(callClassName, value, Level.INFO.getName());
    }

    public static void finest(String callClassName, String value) {
        writeLog(callClassName, value, Level.FINEST.getName());
    }

    public static void warning(String callClassName, String value) {
        writeLog(callClassName, value, Level.WARNING.getName());
    }

    public static void fine(String callClassName, String value) {
        writeLog(callClassName, value, Level.FINE.getName());
    }

    public static void severe(String callClassName, String value) {
        writeLog(callClassName, value, Level.SEVERE.getName());
    }


    private static void writeLog(String callClassName, String value, String level) {
        try {
            // The logger name is fixed to "talsaro.sport" and the caller's class name becomes the
            // URI key. This happens before the pid and tid prefix is added, so the key stays free
            // of spaces and brackets.
            Uri uri = YDLogProvider.buildUri("talsaro.sport", callClassName, YDLogProvider.stringType);
            ContentValues values = new ContentValues();
            // Example: pid 1234, thread 7 and caller "RunService" give the key "[ pid : 1234 , tid
            // :7 ] RunService".
            callClassName = "[ pid : " + android.os.Process.myPid() + " , tid :"
                    + Thread.currentThread().getId() + " ] " + callClassName;
            values.put(YDLogProvider.keyColumn, callClassName);
            values.put(YDLogProvider.valueColumn, value);
            values.put(YDLogProvider.levelColumn, level);
            ShadowApp.context().getContentResolver().update(uri, values, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Appends the throwable's stack trace on a new line and logs it at SEVERE. It is synchronized
     * on the YDLog2 class.
     */
    public synchronized static void severeWithStack(String callClassName, String value, Throwable t) {
        value = value + "\n" + Log.getStackTraceString(t);
        writeLog(callClassName, value, Level.SEVERE.getName());
    }
}
