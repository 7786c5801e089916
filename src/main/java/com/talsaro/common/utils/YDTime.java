/*
 * Returns the current wall-clock time in milliseconds since the epoch, read directly from
 * System.currentTimeMillis.
 */
package com.talsaro.common.utils;

/**
 * The app's clock for time stamps in file names and records.
 */
public class YDTime {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
