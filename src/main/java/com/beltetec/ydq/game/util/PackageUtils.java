/*
 * Wraps Android PackageManager and intent calls to check, launch, install, uninstall and read
 * version codes of app packages, plus a helper to delete a file by path. Every method is static
 * and takes a Context, sharing no state and needing no call order. Failures surface as false or 0
 * rather than exceptions, except where the startActivity calls may throw.
 */
package com.beltetec.ydq.game.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talsaro.common.utils.FileEx;

import java.io.File;

/**
 * 系统包辅助函数
 * 
 */
public class PackageUtils {
    /**
     * 检查包是否存在
     * 
     * @param context
     *            是上下文
     * @param pkgName
     *            是包名
     * @return 为true表示存在，否则表示未安装或不存在
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        final PackageManager pm = context.getPackageManager();
        // The flag starts true and only a NameNotFoundException turns it false, so the returned
        // PackageInfo itself is never inspected.
        boolean flag = true;
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 启动一个存在的包
     * 
     * @param context
     *            是上下文
     * @param pkgName
     *            是包名
     * @return 为true表示启动成功，否则表示包不存在或无效包
     */
    public static boolean launchPackage(Context context, String pkgName) {
        final PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
        // A null launch intent means the package is missing or has no launcher activity, so
        // nothing is started.
        if (intent == null)
            return false;
        // A new-task flag lets this start from a non-Activity context such as an Application or
        // Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * 安装apk文件
     * 
     * @param context
     *            是上下文
     * @param filePath
     *            是apk文件路径
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // The path is handed to FileEx.openApk only when the file exists; a missing file is
            // silently ignored.
            FileEx.openApk(context, file);
        }
    }

    /**
     * 获取安装包版本号
     * 
     * @param context
     *            是上下文
     * @param pkgName
     *            是包名
     * @return int
     */
    public static int getInstalledVersionCode(Context context, String pkgName) {
        // Stays 0 when the package is not found, so callers cannot tell "not installed" from a
        // genuine code of 0.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * 获取apk安装包版本号
     * 
     * @param context
     *            是上下文
     * @param filePath
     *            是apk文件路径
     * @return int 正数表示存在版本号，0表示无效安装包
     */
    public static int getApkVersionCode(Context context, String filePath) {
        if (new File(filePath).exists()) {
            PackageManager pm = context.getPackageManager();
            // Reads the manifest from the archive without installing it; null means the file could
            // not be parsed as a package.
            PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
            if (info != null) {
                return info.versionCode;
            }
        }
        return 0;
    }

    /**
     * 卸载软件包
     * 
     * @param context
     *            是上下文
     * @param packageName
     *            是包名
     */
    public static void uninstallPackage(Context context, String packageName) {

        Intent intent = new Intent(Intent.ACTION_DELETE);
        // Builds a "package:" scheme URI naming the target, the form ACTION_DELETE reads.
        Uri data = Uri.fromParts("package", packageName, null);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // False covers both a missing file and a failed delete below.
            return false;
        }
        return file.delete();
    }
}
