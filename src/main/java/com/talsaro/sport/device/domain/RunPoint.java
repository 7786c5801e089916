/*
 * Mutable holder with no checks: a new point reads time 0, distance 0 and speed 0 until its
 * setters run.
 */
package com.talsaro.sport.device.domain;

/**
 * One sample of a run: seconds since the start, metres covered, speed.
 */
public class RunPoint {
    private int time;
    private int distance;
    private float speed;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
