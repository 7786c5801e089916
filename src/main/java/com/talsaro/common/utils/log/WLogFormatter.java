/*
 * Turns java.util.logging records into text: the clock time at formatting as HH:mm:ss.SSS,
 * optionally the Android process id and current thread id, then logger name and message on one
 * line, followed by the stack trace of any attached throwable. Formatting is synchronized because
 * the DecimalFormat instances are static and shared by every formatter object.
 */
package com.talsaro.common.utils.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class WLogFormatter extends Formatter {

    private static String lineSeparator = System.getProperty("line.separator");

    static long startTime = System.currentTimeMillis();

    /**
     * Pads to three digits, so 7 ms prints as 007; the two-digit format below turns 5 into 05.
     */
    private static DecimalFormat millisFormat = new DecimalFormat("000");

    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private boolean showPidAndThread = true;

    public WLogFormatter() {
        this.showPidAndThread = true;
    }

    public WLogFormatter(boolean showPidAndThread) {
        this.showPidAndThread = showPidAndThread;
    }

    @Override
    public synchronized String format(LogRecord record) {

        StringBuilder logMessage = new StringBuilder();
        // The time is read when format runs, not taken from record.getMillis(), so a record
        // formatted late shows the later time.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        logMessage.append(twoDigitFormat.format(hour)).append(':');
        logMessage.append(twoDigitFormat.format(minute)).append(':');
        logMessage.append(twoDigitFormat.format(second)).append('.');
        logMessage.append(millisFormat.format(millisecond)).append(' ');


        if (showPidAndThread) {
            logMessage.append(" [pid : ");
            // Both ids describe whichever thread calls format, not necessarily the thread that
            // created the record.
            int pid = android.os.Process.myPid();
            logMessage.append(pid);
            logMessage.append(", thread_id :");
            long thread_id = Thread.currentThread().getId();
            logMessage.append(thread_id);
            logMessage.append("] ");
        }

        logMessage.append(": ");
        logMessage.append(record.getLoggerName());
        logMessage.append(' ');
        // getMessage gives the raw message; parameters are not substituted because formatMessage
        // is never called.
        logMessage.append(record.getMessage());
        logMessage.append(lineSeparator);
        // The trace is printed into a StringWriter so it ends up in the returned string; if
        // printing fails, only that failure is dumped and the line is returned without the trace.
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                logMessage.append(sw.toString());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return logMessage.toString();
    }

    private int getCallerLineNumber(LogRecord record) {
        StackTraceElement stackTrace[] = (new Throwable()).getStackTrace();
        int lineNum = -1;
        int i = 0;
        for (; i < stackTrace.length; i++) {
            String str = stackTrace[i].getClassName();
        }
        for (; i < stackTrace.length; i++) {
            StackTraceElement e = stackTrace[i];
            String str = e.getClassName();
            lineNum = stackTrace[i].getLineNumber();
        }
        return lineNum;
    }
}
