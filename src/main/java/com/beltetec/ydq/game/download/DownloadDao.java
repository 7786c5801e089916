/*
 * Read-write access to the download_record table, turning rows into DownloadRecord objects and
 * back through their ContentValues and cursor methods. Lookups and deletions match on the url
 * column; updates match by id or url as described at update2.
 */
package com.beltetec.ydq.game.download;

import android.database.Cursor;

import com.beltetec.ydq.game.download.model.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends BaseDao {
    public DownloadDao(DownloadDbHelper helper) {
        super(helper, true);
    }

    public int insert2(DownloadRecord record) {
        // insert returns the new row id, or -1 on failure, narrowed to int; a record with a
        // non-zero id is inserted with that explicit id.
        return (int) getDatabase().insert("download_record", null,
                record.toContentValues());
    }

    public DownloadRecord findByUrl(String mUrl) {
        DownloadRecord record = null;
        Cursor cursor = getDatabase().rawQuery(
                "SELECT * FROM download_record WHERE url = ?",
                new String[] { mUrl });
        // When several rows share the url, only the first one returned is read.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                record = new DownloadRecord();
                record.fromCursor(cursor);
            }
        }
        cursor.close();
        return record;
    }

    /**
     * Matches by id, or by url when the id is 0, so a record with id 0 still updates the row
     * stored under its url, and every row with that url is rewritten.
     */
    public boolean update2(DownloadRecord record) {
        return getDatabase().update("download_record", record.toContentValues(),
                record.id != 0 ? "id = ?" : "url = ?",
                record.id != 0 ? new String[] { String.valueOf(record.id) }
                        : new String[] { record.url }) != 0;
    }

    public List queryAll() {
        List records = new ArrayList();
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM download_record",
                null);
        // An empty table makes moveToFirst fail, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                DownloadRecord record = new DownloadRecord();
                record.fromCursor(cursor);
                records.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return records;
    }

    public void deleteByUrl(String url) {
        getDatabase().delete("download_record", "url = ?", new String[] { url });
    }

    public void deleteAll() {
        getDatabase().execSQL("DELETE FROM download_record");
    }

    /**
     * Removes every row whose finished column compares unequal to '0', leaving the others in
     * place.
     */
    public void deleteFinished() {
        getDatabase().execSQL(
                "DELETE FROM download_record WHERE finished != '0'");
    }
}
