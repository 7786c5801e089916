/*
 * Sessions are written with insert, changed with update and read through a Cursor query, which the
 * caller must close; start and end are given in seconds.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.database.Cursor;

/**
 * Heart rate measurement sessions (start and end time) of the hardware module's database.
 */
public interface HeartRateMeasureRecordDelegate {
    long   insert(String source, long startTimeSec, long endTimeSec);

    long   update(String source, long startTimeSec, long endTimeSec);

    Cursor query(String[] projection,
                 String   selection,
                 String[] selectionArgs,
                 String   sortOrder);
}
