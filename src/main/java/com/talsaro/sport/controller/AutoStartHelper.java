/*
 * Opens this app's system details page, where starting by itself can be allowed. If that intent
 * throws, it opens the general Settings screen instead.
 */
package com.talsaro.sport.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Takes the user to the system page where the app may be allowed to start by itself, so steps are
 * counted after a reboot.
 */
public class AutoStartHelper {

    public static void openAutoStartSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Throwable e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
