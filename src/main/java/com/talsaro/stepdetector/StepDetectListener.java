/*
 * Callback interface that receives running step totals and increments on each detection.
 */
package com.talsaro.stepdetector;

/**
 * Told of each batch of detected steps: step is the count of the session so far, stepIncr the steps
 * just added, timestamp the time of detection in seconds.
 */
public interface StepDetectListener {
    void onStepDetected(int step, long stepIncr, long timestamp);
}
