/*
 * Plain holder for one past fitness plan, filled by FitnessHistoryLoader.parseHistory from a
 * history entry and read through its getters by PlanHistoryAdapter and PlanClickListener.
 */
package com.talsaro.sport.ui.fitness;

public class FitnessPlan {

    public int fitnessId;

    public String title;

    public int completeCount;

    /**
     * Seconds; the adapter multiplies by 1000 before formatting.
     */
    public long beginTime;

    public long endTime;

    public int allCount;

    public int userPlanId;

    public int getUserPlanId() {
        return userPlanId;
    }

    public int getFitnessId() {
        return fitnessId;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public int getAllCount(){
        return allCount;
    }

    public String getTitle(){
        return title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
