/*
 * Static helpers for Android runtime permissions. One checks a permission from an activity and
 * requests it when missing, one scans the grant results delivered back, and one only checks, using
 * the app context. Below API 23 every check reports granted, because permissions there are granted
 * at install time.
 */
package com.talsaro.yuebase.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talsaro.common.uibase.ShadowApp;

public class PermissionUtil {

    /**
     * 6.0动态权限使用，检查当前Activity是否有权限 如果没有就申请权限
     * @param activity 当前Activity
     * @param permission 要请求的权限
     * @param requestCode 请求码
     * @return 返回是否有权限，没权限的话，在此函数中申请权限
     */
    public static boolean hasPermission(Activity activity, String permission, int requestCode) {
        // The request is asynchronous: false means the user has just been asked, and the answer
        // arrives later in the activity's onRequestPermissionsResult with the same requestCode.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 确认全部权限都被授权
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array skips the loop and yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有权限
     * @param permission 要判断的权限
     * @return 有权限true 没有权限false
     */
    public static boolean hasPermissionsGranted(String permission){
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(ShadowApp.context(),permission) == PackageManager.PERMISSION_GRANTED;
    }
}
