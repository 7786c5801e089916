/*
 * Stores the multi-process preferences in one SQLite table of text key/value rows, opened lazily
 * through MulProcessDBOpenHelper. Every typed value is kept as its string form. Setters convert
 * with toString and go through setString, which upserts the row; getters read through getString
 * and then parse, falling back to the default when the row is missing or unparsable. Transaction
 * calls pass straight to the database, so batched writes are bracketed by beginTransaction,
 * setTransactionSuccessful and endTransaction in that order.
 */
package com.talsaro.yuebase.controller.config.preferences;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.tools.YDAssert;

/*
*
* 基于数据库的多进程preferences
* */
public class MulProcessDBPreferences implements IMulProcessPreferences{
    private static final String kTableName = "table_mul_process_preferences";
    private static final String kColKey = "key";
    private static final String kColValue = "value";
    private static final String kSelection =  kColKey + "=?";
    /**
     * Only the value column is queried, which is why getString reads cursor index 0.
     */
    private static final String[] kQueryCols = new String[]{kColValue};
    private SQLiteDatabase db;

    public static void createTable(SQLiteDatabase db){
        // The key is the primary key, so each key has at most one row and replace overwrites it;
        // values may not be null.
        db.execSQL("create table if not exists "
                + kTableName + "(" + kColKey + " text primary key,"
                + kColValue + " text not null);");

    }

    private SQLiteDatabase db(){
        if (db == null){
            MulProcessDBOpenHelper helper = new MulProcessDBOpenHelper(ShadowApp.context());
            // Opening the database triggers the helper's onOpen, which creates the table before
            // any query. On Android, getReadableDatabase normally returns a writable handle, which
            // the setters depend on.
            db = helper.getReadableDatabase();
        }
        return db;
    }

    @Override
    public long getLong(String key, long deft) {
        String value = getString(key,null);
        long result = deft;
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    @Override
    public int getInt(String key, int deft) {
        String value = getString(key,null);
        int result = deft;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    @Override
    public String getString(String key, String deft) {
        if (db() != null){
            // String.valueOf turns a null key into the text "null" instead of throwing.
            Cursor cursor = db().query(kTableName,kQueryCols,kSelection,new String[]{String.valueOf(key)},null,null,null);
            String result = deft;
            // The primary key gives at most one matching row; no row leaves deft in place.
            if (cursor.moveToFirst()){
                result = cursor.getString(0);
            }
            cursor.close();
            return result;
        }
        return deft;
    }

    @Override
    public double getDouble(String key, double deft) {
        String value = getString(key,null);
        double result = deft;
        if (value != null) {
            try {
                result = Double.valueOf(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    @Override
    public float getFloat(String key, float deft) {
        String value = getString(key,null);
        float result = deft;
        if (value != null) {
            try {
                result = Float.valueOf(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    @Override
    public IMulProcessPreferences setLong(String key, long value) {
        return setString(key,Long.toString(value));
    }

    @Override
    public IMulProcessPreferences setInt(String key, int value) {
        return setString(key,Integer.toString(value));
    }

    @Override
    public IMulProcessPreferences setString(String key, String value) {
        // Empty keys or values trigger an assert and are not written, so an empty string can't be
        // stored; use remove to clear a key.
        if (TextUtils.isEmpty(key)|| TextUtils.isEmpty(value)){
            YDAssert.assertTrue(false);
            return this;
        }
        if (db() != null){
            ContentValues values = new ContentValues();
            values.put(kColKey,key);
            values.put(kColValue, value);
            // replace deletes any row with the same key and inserts the new one, e.g. setInt("n",
            // 3) after "2" leaves the single row "3".
            db().replace(kTableName,null,values);
        }
        return this;
    }

    @Override
    public IMulProcessPreferences setDouble(String key, double value) {
        // Stored as Double.toString text, e.g. 1.5 becomes "1.5", which getDouble parses back.
        setString(key,Double.toString(value));
        return this;
    }

    @Override
    public IMulProcessPreferences setFloat(String key, float value) {
        return setString(key,Float.toString(value));
    }

    @Override
    public IMulProcessPreferences remove(String key) {
        // Deleting a key that has no row is not an error; the store is simply unchanged.
        db().delete(kTableName,kSelection,new String[]{String.valueOf(key)});
        return this;
    }

    @Override
    public IMulProcessPreferences beginTransaction() {
        // Transactions belong to this database connection; endTransaction without
        // setTransactionSuccessful rolls the writes back.
        db().beginTransaction();
        return this;
    }

    @Override
    public IMulProcessPreferences setTransactionSuccessful() {
        db().setTransactionSuccessful();
        return this;
    }

    @Override
    public IMulProcessPreferences endTransaction() {
        db().endTransaction();
        return this;
    }
}
