/*
 * One download_record row with public fields: it is written to ContentValues for the DAO, read
 * back from a cursor row, and converted to JSON using the column names as keys.
 */
package com.beltetec.ydq.game.download.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord extends DbRecord {
    /**
     * Zero means not yet stored, so fillValues omits id and SQLite assigns one, and update2
     * matches by url instead.
     */
    public int id = 0;
    public String url = "";
    public String path = "";
    public boolean finished = false;
    public int loadedSize = -1;
    public int totalSize = -1;
    public String title = "";
    public String notify = "";
    public String prams = "";

    @Override
    protected ContentValues fillValues(ContentValues values) {
        if (id != 0)
            values.put("id", id);
        values.put("url", url);
        values.put("path", path);
        // ContentValues stores the boolean as an integer, and readCursor restores true for any
        // value above 0.
        values.put("finished", finished);
        values.put("loaded_size", loadedSize);
        values.put("total_size", totalSize);
        values.put("title", title);
        values.put("notify", notify);
        values.put("prams", prams);
        return values;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id).put("url", url).put("path", path)
                    .put("finished", finished).put("loaded_size", loadedSize)
                    .put("total_size", totalSize).put("title", title)
                    .put("notify", notify).put("prams", prams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected void readCursor(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, so each read needs the row to come from
        // a query that selects every column of download_record.
        id = cursor.getInt(cursor.getColumnIndex("id"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        finished = cursor.getInt(cursor.getColumnIndex("finished")) > 0;
        loadedSize = cursor.getInt(cursor.getColumnIndex("loaded_size"));
        totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));

        title = cursor.getString(cursor.getColumnIndex("title"));
        notify = cursor.getString(cursor.getColumnIndex("notify"));
        prams = cursor.getString(cursor.getColumnIndex("prams"));
    }
}
