package com.talsaro.sport.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yue.statistics.YDStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class AppInfoUtils {

    /**
     * Records the package names of the user-installed apps as one "install_list" statistics
     * event; the statistics batch upload sends it on.
     */
    public static void reportInstallList() {
        try {
            PackageManager pm = ShadowApp.context().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            JSONArray apps = new JSONArray();
            for (PackageInfo info : packages) {
                ApplicationInfo app = info.applicationInfo;
                if (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                apps.put(info.packageName);
            }
            JSONObject spec = new JSONObject();
            spec.put("apps", apps);
            YDStatistics.onEvent("install_list", null, spec);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
