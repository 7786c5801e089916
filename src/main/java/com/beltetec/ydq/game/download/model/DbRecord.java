/*
 * Base for table records: subclasses fill ContentValues for writes and read fields from a cursor
 * row. This class supplies a new values object when none is given and ignores a null cursor.
 */
package com.beltetec.ydq.game.download.model;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class DbRecord {

    protected abstract ContentValues fillValues(ContentValues values);

    protected abstract void readCursor(Cursor cursor);

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    public ContentValues toContentValues(ContentValues values) {
        if (values == null)
            values = new ContentValues();
        return fillValues(values);
    }

    public void fromCursor(Cursor cursor) {
        if (cursor != null) {
            readCursor(cursor);
        }
    }
}
