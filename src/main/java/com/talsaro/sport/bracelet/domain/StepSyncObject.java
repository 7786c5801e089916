/*
 * Mutable record of one sync: a year-to-second timestamp in separate ints plus a sum, set and read
 * through plain accessors with no range checks, so unset fields stay 0.
 */
package com.talsaro.sport.bracelet.domain;

/**
 * One sync-info row of the bracelet step database: the time of a sync and the sum of 5-minute
 * units it covered.
 */
public class StepSyncObject {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int sec;
    /**
     * Counts 5-minute units, so a sum of 12 covers one hour.
     */
    private int sum;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
