/*
 * Storage contract for sleep records: a generic cursor query, an insert of one record by source,
 * duration, quality and bedtime in seconds, and a query bounded by a range of seconds.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.database.Cursor;

public interface SleepDBDelegate {
    Cursor     query(String[] projection,
                     String     selection,
                     String[]   selectionArgs,
                     String     sortOrder);

    long       insert(String  source, int     sleepDuration,
                      long    quality, long    bedTimeSec);

    Cursor queryByDuration(long  fromSec, long toSec);
}
