/*
 * A plain holder with public mutable fields; dayTsSec keeps the day in seconds.
 */
package com.talsaro.yuebase.imodule.hardware;

/**
 * One device's step total for one day (StepsDBDelegate.getDevicesDaySteps).
 */
public class DeviceDayStep {
    public String provider;
    public long   dayTsSec;
    public int    stepCount;
}
