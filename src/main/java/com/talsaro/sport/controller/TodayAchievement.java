/*
 * Keeps two static step counts for today behind the class lock: the last count read from the step
 * database, and the count the screens show. Reading the shown count refills it from the database
 * when it was never set or was set on an earlier local day. Setting it stamps it with today.
 */
package com.talsaro.sport.controller;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.run.step.StepDBHelper;

import java.util.TimeZone;

/**
 * Today's step count of the user: the stored count from the step database, and the count the
 * screens show, which the step service and a band sync keep up to date. The shown count is
 * forgotten when the day changes.
 */
public class TodayAchievement {

    private static int displayStepCount = -1;
    private static long displayDay = 0;

    private static long today() {
        long now = System.currentTimeMillis();
        // Local day number: epoch milliseconds shifted by the zone offset, then divided by one
        // day. At +8 h, 20:00 UTC already counts as the next day.
        return (now + TimeZone.getDefault().getOffset(now)) / (24L * 60 * 60 * 1000);
    }

    private static int storedSteps = 0;

    /**
     * With fromDb the count is read again from the step database; otherwise the last read count
     * is returned.
     */
    public static synchronized int getTodayUserStep(boolean fromDb) {
        if (fromDb) {
            storedSteps = StepDBHelper.getInstance(ShadowApp.context()).getDayStep(System.currentTimeMillis());
        }
        return storedSteps;
    }

    public static synchronized int getTodayDisplayUserStepCount() {
        // -1 means never set. A count stamped with an earlier day is replaced by a fresh database
        // read.
        if (displayStepCount < 0 || displayDay != today()) {
            displayStepCount = getTodayUserStep(true);
            displayDay = today();
        }
        return displayStepCount;
    }

    public static synchronized void setTodayDisplayUserStepCount(int stepCount) {
        displayStepCount = stepCount;
        displayDay = today();
    }
}
