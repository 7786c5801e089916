/*
 * insert writes one sample with its source and time, and query returns a Cursor in the usual
 * content query form, which the caller owns and must close.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.database.Cursor;

/**
 * Heart rate samples of the hardware module's database, one row per sample.
 */
public interface HeartRateDBDelegate {
    long   insert(String source, int heartRate, long timeSec);

    Cursor query(String[] projection,
                 String   selection,
                 String[] selectionArgs,
                 String   sortOrder);
}
