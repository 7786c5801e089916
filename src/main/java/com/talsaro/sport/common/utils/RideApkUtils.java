package com.talsaro.sport.common.utils;

import android.app.Activity;

import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.sport.common.Configs;

/**
 * Gets the separate riding app (Configs.PACKAGENAME_RIDING) onto the phone.
 */
public class RideApkUtils {

    private static RideApkUtils sInstance;

    public static synchronized RideApkUtils getInstance() {
        if (sInstance == null) {
            sInstance = new RideApkUtils();
        }
        return sInstance;
    }

    private RideApkUtils() {
    }

    /**
     * Opens the riding app's page in the app store; does nothing when no store app is installed.
     */
    public void downloadRideApk(Activity activity) {
        if (activity == null) {
            return;
        }
        AndroidUtils.goToMarket(activity, Configs.PACKAGENAME_RIDING);
    }
}
