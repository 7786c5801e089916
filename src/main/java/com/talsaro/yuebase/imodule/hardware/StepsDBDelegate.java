/*
 * Storage contract for step records kept per provider. It offers a generic cursor query, stored
 * and real-time day summaries, per-device day steps and their maximum, incremental real-time
 * updates, the latest stored timestamp, and two insert forms. Time values named Sec are in
 * seconds.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.database.Cursor;

import java.util.List;

public interface StepsDBDelegate {
    Cursor                  query(String[] projection,
                                  String     selection,
                                  String[]   selectionArgs,
                                  String     sortOrder);

    /**
     * Summary of the stored records for one provider on the day that contains tsSec.
     */
    StepDaySummary             getDaySummary(String     provider, long tsSec);
    StepDaySummary             getRealTimeDaySummary(String provider);

    List<DeviceDayStep>      getDevicesDaySteps();

    //获取设备的最大日步数
    int                        getDevicesMaxDaySteps();

    /**
     * Takes both the increment and the running total, so an implementation can apply either one.
     */
    void                        updateRealTimeStep(int stepIncrement, int totalSteps, int startQuarter, String provider);

    long                        lastDataTSSec(String provider);

    /**
     * Same as the shorter insert but with an explicit creation timestamp.
     */
    long                        insert(long createTS, String source, int stepCount,
                                       float distance,int startQuarter,
                                       long startTSSec, long endTSSec);

    long                        insert( String source, int stepCount,
                                       float distance,
                                       int startQuarter,
                                       long startTSSec,
                                       long endTSSec);
}
