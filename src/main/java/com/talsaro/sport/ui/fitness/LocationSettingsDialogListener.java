/*
 * Answers the two buttons of a dialog in ActivityStartFitnessTraining: the right one opens the
 * system location settings and the left one calls the activity's gotoSuperBack.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Intent;
import android.provider.Settings;

import com.talsaro.sport.common.widget.DialogClickListener;

// 打开定位系统开关的监听器
class LocationSettingsDialogListener implements DialogClickListener {

    final ActivityStartFitnessTraining activity;

    LocationSettingsDialogListener(final ActivityStartFitnessTraining activity) {

        this.activity = activity;
    }

    @Override
    public void onRightClick() {

        // startActivity throws ActivityNotFoundException when no app handles the settings action;
        // the catch keeps that from crashing the click.
        try {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Open location setting failed.
        }
    }

    @Override
    public void onLeftClick() {

        activity.gotoSuperBack();
    }
}
