/*
 * Receives run-tracking events and forwards the ones the fitness training screen uses: distance
 * updates, pace refreshes, GPS accuracy checks, step-sensor switching and total time. Events the
 * screen does not need have empty bodies, and pointCount reports 0. Distance and time are written
 * straight into the activity's fields before its views are refreshed.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.run.outer.IRunCallback;
import com.talsaro.sport.run.outer.db.CGPSPoint;

import java.util.List;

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
        // total is the distance recorded so far, in metres (RejoiceService).
        activity.refreshDistanceView(total);
    }

    @Override
    public void onStagePoint(CGPSPoint gpsPoint, List<CGPSPoint> vec) {
    }

    @Override
    public void onCurrentSpeed(float speed) {
        activity.refreshPace();
    }

    @Override
    public void onCheatSpeedHint() {

    }

    @Override
    public boolean onGpsSignChanged(float accuracy) {
        // The accuracy is truncated to an int before the check, so 15.9 becomes 15; the activity's
        // answer is returned unchanged.
        return activity.checkGpsRadius((int) accuracy);
    }

    @Override
    public void onSersorDistanc(float distance) {
        // The raw sensor distance is stored first, then passed to the view truncated, so 1234.7
        // shows as 1234.
        activity.sensorDistance = distance;
        activity.refreshDistanceView((int) distance);
    }

    @Override
    public void onSersorSwitch(boolean isOn) {
        if (isOn) {
            // With the step sensor measuring, the GPS signal row is hidden.
            activity.hideGpsHint();
        } else {
            activity.showGpsHint();
        }
    }

    @Override
    public void onRunTotalTimeChanged(int totalSeconds) {
        // Zero passes the assertion but is not stored, so the activity keeps its last positive
        // total; a negative value trips the assertion.
        YDAssert.assertTrue(totalSeconds >= 0);
        if (totalSeconds > 0) {
            activity.totalSeconds = totalSeconds;
        }
    }

    @Override
    public void onAddInterruptTime(long second) {
    }

    @Override
    public int pointCount() {
        return 0;
    }

    @Override
    public void onCloudTrackFinish() {
    }

    @Override
    public void updateDisplay(int totalSeconds, float totalMeters, int gpsSaving) {
        // The screen's own timer shows the time; only the pace is refreshed here.
        activity.refreshPace();
    }
}
