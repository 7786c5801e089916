/*
 * Asks the device's battery-management content providers to let a package keep running. It adds
 * the package to the protected-apps list, sets its is_checked flag in a settings table, removes it
 * from the forbidden-apps list and adds it to the start-up-allowed list. Each step has its own try
 * block, so a missing provider or refused access in one step is swallowed and the later steps
 * still run.
 */
package com.talsaro.sport.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class HuaweiBatteryUtils {

    /**
     * isProtect is written only in the second step; the other steps add the package whatever its
     * value.
     */
    public static void setAppProtection(String psnName, int isProtect, Context context) {

        ContentValues values = new ContentValues();
        try {
            values.put("package_name", psnName);
            values.put("list_type", 1);
            Uri tUri = Uri.parse("content://com.huawei.android.batteryspriteprovider");
            Uri configUri = Uri.withAppendedPath(tUri, "protectedapps");
            context.getContentResolver().insert(configUri, values);
        } catch (Throwable t) {
        }
        // Cleared so the next request sends only its own columns.
        values.clear();

        try {

            Uri mSystemConfigUri = Uri.parse("content://smcs/st_protected_pkgs_table");
            values.put("is_checked", isProtect);
            context.getContentResolver().update(mSystemConfigUri, values,
                    "pkg_name = ? ", new String[]{psnName});
            context.getContentResolver().notifyChange(mSystemConfigUri, null);

        } catch (Throwable t) {
        }
        values.clear();

        try {
            Uri tUri = Uri.parse("content://com.huawei.android.batteryspriteprovider");
            Uri configUri = Uri.withAppendedPath(tUri, "forbiddenapps");
            deleteForbiddenApp(configUri, psnName, context);
            values.put("package_name", psnName);
            values.put("app_type", 1);
            tUri = Uri.parse("content://com.huawei.android.batteryspriteprovider");
            configUri = Uri.withAppendedPath(tUri, "startupallowapps");
            context.getContentResolver().insert(configUri, values);
        } catch (Throwable t) {
        }
    }

    private static void deleteForbiddenApp(Uri uri, String psnName, Context context) {

        try {
            context.getContentResolver().delete(uri, "package_name=?",
                    new String[]{psnName});
        } catch (Throwable t) {
        }
    }
}
