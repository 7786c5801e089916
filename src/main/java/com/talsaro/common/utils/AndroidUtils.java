/*
 * Static helpers that read this app's own process state from ActivityManager and start other
 * screens with intents. The process checks read the running-process list and return null or false
 * when the service or the list is missing. Both shortcut overloads build a launch intent and pass
 * it to sendShortcut, which wraps it in an install-shortcut broadcast. The launch helpers add
 * FLAG_ACTIVITY_NEW_TASK and go through the private startActivity, which turns any thrown error
 * into a logged warning and a false result.
 */
package com.talsaro.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Process;

import java.util.List;

public class AndroidUtils {

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugMode(Context context) {
        // Any error while reading the application info counts as not debuggable, so the error
        // never reaches the caller.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is a single bit of flags, so the masked value is nonzero only when
            // that bit is set.
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The running-process entry of the calling process, or null when it is not listed.
     */
    public static ActivityManager.RunningAppProcessInfo getCurrentProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // A null list is treated as not found rather than as an error.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // Matching by pid picks this exact process, so each process of a multi-process app finds
        // its own entry.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info;
            }
        }
        return null;
    }

    /**
     * True while a process of this app is in the foreground.
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // A prefix match also counts secondary processes such as "pkg:remote", whose names begin
        // with the package name.
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only IMPORTANCE_FOREGROUND counts; a visible or service importance gives false.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to put a shortcut named name on the home screen that starts cls.
     */
    public static void addShortcut(Context context, int iconRes, Class<?> cls, String name) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // setClass makes the intent explicit for cls in this app, so the shortcut opens that
        // activity and no other.
        launch.setClass(context, cls);
        // fromContext ties iconRes to this app's package, so the launcher can load the icon from
        // its own process.
        sendShortcut(context, name, launch, Intent.ShortcutIconResource.fromContext(context, iconRes));
    }

    /**
     * Asks the launcher to put a shortcut named name, with icon, that starts the app's launcher
     * screen.
     */
    public static void addShortcut(Context context, String name, Intent.ShortcutIconResource icon) {
        // Prefers the launch intent the package manager lists for this app.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            // Fallback when the app declares no launcher activity: it targets the class of context
            // itself, which can only be started when context is an activity.
            launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setClass(context, context.getClass());
        }
        sendShortcut(context, name, launch, icon);
    }

    /**
     * Sends a broadcast only; nothing reports whether a launcher acted on it, so callers get no
     * result.
     */
    private static void sendShortcut(Context context, String name, Intent launch, Intent.ShortcutIconResource icon) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // One shortcut per name.
        shortcut.putExtra("duplicate", false);
        // This launch intent is what the shortcut starts when tapped.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        context.sendBroadcast(shortcut);
    }

    /**
     * Opens the store page of packageName; returns false when no store app is installed.
     */
    public static boolean goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(context, intent);
    }

    /**
     * Starts the launcher screen of packageName; returns false when it is not installed.
     */
    public static boolean openApp(Context context, String packageName) {
        // Null when packageName is not installed or declares no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(context, intent);
    }

    /**
     * Opens url in the app the system picks for it (usually the browser); returns false for an
     * empty url or when nothing can open it.
     */
    public static boolean openDefault(Context context, String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        // Uri.parse does not check the text; a url that no app can handle fails in startActivity
        // and gives false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(context, intent);
    }

    /**
     * Catches Throwable, which covers ActivityNotFoundException when no app handles intent, and
     * logs it through LogEx.w instead of throwing.
     */
    private static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogEx.w(e.toString());
            return false;
        }
    }
}
