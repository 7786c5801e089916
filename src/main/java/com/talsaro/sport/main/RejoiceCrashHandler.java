/*
 * Acts as an uncaught exception handler that writes a crash report before the process ends. The
 * constructor keeps whichever handler was the default when it ran. uncaughtException calls
 * handleException, which fills deviceInfo with the package version and Build fields, then writes
 * them with the stack trace to a timestamped file. Only EOFException and NetworkErrorException
 * count as handled. Other exceptions go to the saved default handler when one exists, and in every
 * other case the process is killed.
 */
package com.talsaro.sport.main;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误
 */
public class RejoiceCrashHandler implements Thread.UncaughtExceptionHandler {

    /** debug Log tag */
    public static final String TAG = RejoiceCrashHandler.class.getName();

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** 程序的Context对象 */
    private Context context;
    /** 用来存储设备信息和异常信息 */
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    /** 用于格式化日期,作为日志文件名的一部分 */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); // 格式化异常日期时间

    /**
     * 构造函数
     */
    public RejoiceCrashHandler(Context context) {
        // The default handler is read at construction, before this object can be registered, so
        // delegation reaches the handler that was in place before it.
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 捕获异常类
     *
     * 1.收集设备参数信息
     * 2.保存错误报告文件到sd卡中
     *
     * @param thread
     * @param ex
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Example: an EOFException is handled, so the process is killed directly; an
        // IllegalStateException is not, so it goes to defaultHandler if one was saved, and
        // otherwise the process is killed.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // A handled exception still ends the process, since the crashed thread is dead.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理函数
     *
     * @param ex
     *            异常信息
     * @return 如果处理了该异常信息返回true,否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // Report collection runs for every non-null exception before the type checks, so a log
        // file is tried whatever the type.
        boolean result = false;
        if (ex != null) {
            collectDeviceInfo(context);
            saveCrashLog(ex);
            // Classes are compared with equals, so subclasses do not match; only an exact
            // EOFException or NetworkErrorException sets result to true.
            if (ex.getClass().equals(NullPointerException.class)) {
                ex.getStackTrace();
            } else if (ex.getClass().equals(EOFException.class) || ex.getClass().equals(NetworkErrorException.class)) {
                context.getResources().getString(R.string.sport_main_RejoiceCrashHandler_network_error);
                result = true;
            }
        }
        return result;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null", so this entry never holds null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // get(null) reads static fields through reflection. A field that throws, such as one
        // holding null, so that toString fails, is logged and skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // deviceInfo is reused, so a later call overwrites the same keys.
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        // The report is key=value lines in HashMap order, followed by the stack traces.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause is printed again after the main trace, so a nested cause appears both in the
        // main trace's Caused by section and on its own.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name holds both the second-level formatted time and the millisecond count, so
            // two crashes in the same second still get different names unless their milliseconds
            // match too.
            String fileName = "crash-" + time + "-" + timestamp + ".log";

            // Without mounted external storage nothing is written, yet the file name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = Configs.catch_dir();
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Any exception while writing is logged, and the method then returns null instead
                // of a name.
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }
}
