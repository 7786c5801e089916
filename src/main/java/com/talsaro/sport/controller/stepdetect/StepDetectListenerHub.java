/*
 * Fans each step event out to every registered step listener, so several consumers can share one
 * detector callback.
 */
package com.talsaro.sport.controller.stepdetect;

import com.talsaro.stepdetector.StepDetectListener;

import java.util.HashSet;

public class StepDetectListenerHub implements StepDetectListener {

    /**
     * A listener registered twice is stored once, and iteration order is unspecified.
     */
    private HashSet<StepDetectListener> listeners = new HashSet<>();

    @Override
    public void onStepDetected(int step, long stepIncr, long timestamp) {
        for (StepDetectListener listener : listeners) {
            listener.onStepDetected(step, stepIncr, timestamp);
        }
    }

    public void registerListener(StepDetectListener listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(StepDetectListener listener) {
        listeners.remove(listener);
    }

    public boolean isContainerListener() {
        // True while at least one listener is registered.
        return !listeners.isEmpty();
    }
}
