/*
 * Mutable holder of one day's step count, distance and calories; it extends EventSource.
 */
package com.talsaro.yuebase.imodule.hardware;

import com.talsaro.yuebase.controller.event.EventSource;

public class StepDaySummary extends EventSource {
    public int stepCount;
    public float distance;
    public int calorie;
}
