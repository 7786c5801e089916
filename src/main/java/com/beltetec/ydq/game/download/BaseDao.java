/*
 * DAO base that opens the writable or readable database from the helper on first use and caches
 * it. close shuts that database and drops the helper, so the DAO is not meant to be used after
 * close.
 */
package com.beltetec.ydq.game.download;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    private DownloadDbHelper helper;
    private SQLiteDatabase database;
    private boolean writable = false;

    public BaseDao(DownloadDbHelper dbHelper, boolean readWrite) {
        helper = dbHelper;
        writable = readWrite;
    }

    protected final SQLiteDatabase getDatabase() {
        if (database == null)
            database = writable ? helper.getWritableDatabase() : helper
                    .getReadableDatabase();
        return database;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        helper = null;
    }
}
