package com.talsaro.sport.run.step;

/**
 * One day of walking steps as kept in the step table: time is the day's start in seconds, day its text (yyyy-MM-dd),
 * distance in metres, caloric in kcal.
 */
public class GroupRunStep {
    long time;
    private int step;
    private double distance;
    private int caloric;
    private String day;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getCaloric() {
        return caloric;
    }

    public void setCaloric(int caloric) {
        this.caloric = caloric;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
