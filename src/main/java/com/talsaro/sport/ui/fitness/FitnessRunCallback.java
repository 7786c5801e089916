package com.talsaro.sport.ui.fitness;

import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.run.outer.IRunCallback;
import com.talsaro.sport.run.outer.db.CGPSPoint;

import java.util.List;

/**
 * Forwards run-engine events to the owning training screen; callbacks this screen has no use for
 * are left empty.
 */
class FitnessRunCallback implements IRunCallback {
    final ActivityStartFitnessTraining activity;

    FitnessRunCallback(ActivityStartFitnessTraining activity) {
        this.activity = activity;
    }

    @Override
    public void onGotGPSLocation() {

    }

    @Override
    public void onLocationChanged(CGPSPoint point, float speed) {

    }

    @Override
    public void onAltitude(double altitude) {

    }

    @Override
    public void onMapNewPoint(CGPSPoint point, int total, float totalRun, float totalFree) {
        // The point count is passed as the distance, so the display follows the number of recorded
        // points here.
        activity.updateDistance(total);
    }

    @Override
    public void onStagePoint(CGPSPoint gpsPoint, List<CGPSPoint> vec) {
    }

    @Override
    public void onCurrentSpeed(float speed) {
        activity.refreshDisplay();
    }

    @Override
    public void onCheatSpeedHint() {

    }

    @Override
    public boolean onGpsSignChanged(float accuracy) {
        // Accuracy is truncated to int before the screen decides the GPS sign, e.g. 7.9 becomes 7.
        return activity.updateGpsSign((int) accuracy);
    }

    @Override
    public void onSersorDistanc(float distance) {
        // Stores the raw float, and the display gets the value truncated to a whole number.
        activity.sensorDistance = distance;
        activity.updateDistance((int) distance);
    }

    @Override
    public void onSersorSwitch(boolean isOn) {
        if (isOn) {
            // With the sensor on, only the sensor sign is lit and both GPS signs are cleared
            // before the mode switch.
            activity.sensorSignView.setSign(1);
            activity.gpsSignView.setSign(0);
            activity.gpsWeakSignView.setSign(0);

            activity.showSensorMode();
        } else {
            activity.showGpsMode();
        }
    }

    @Override
    public void onRunTotalTimeChanged(int totalSeconds) {
        YDAssert.assertTrue(totalSeconds >= 0);
        // Zero is ignored so a reset tick cannot wipe the last recorded total.
        if (totalSeconds > 0) {
            activity.totalSeconds = totalSeconds;
        }
    }

    @Override
    public void onAddInterruptTime(long second) {
    }

    @Override
    public int pointCount() {
        // Always reports zero points.
        return 0;
    }

    @Override
    public void onCloudTrackFinish() {
    }

    @Override
    public void updateDisplay(int totalSeconds, float totalMeters, int gpsSaving) {
        // Time goes out first, then a full refresh.
        activity.updateTimeDisplay(totalSeconds, gpsSaving);
        activity.refreshDisplay();
    }
}
