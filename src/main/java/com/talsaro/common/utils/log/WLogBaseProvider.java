/*
 * Abstract content-provider base for log settings: every query, insert, update and delete here
 * returns null or zero and onCreate reports false, so a subclass supplies the real work through
 * the two abstract hooks, one returning an IWLogImpl for a log name and one persisting a key with
 * its ContentValues.
 */
package com.talsaro.common.utils.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 系统的WLog设置类
 *
 */
public abstract class WLogBaseProvider extends ContentProvider {

    /**
     * Static and shared by every subclass; it is left null here, so a subclass has to create it
     * before matching any URI against it.
     */
    protected static UriMatcher sUriMatcher;

    protected abstract IWLogImpl getWLogerence(String wlogName);

    protected static class WLogModel {
        String name, key;

        public WLogModel(String name, String key) {
            this.name = name;
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }
    }

    public static final String WLog_KEY = "key";

    public static final String WLog_VALUE = "value";

    public static final String WLog_LEVEL = "level";

    protected abstract void persistString(String key, ContentValues values);

    /**
     * Distinct codes 1 through 4, one for each of the four value kinds boolean, string, int and
     * long.
     */
    public static final int WLog_BOOLEAN = 1;

    public static final int WLog_STRING = 2;

    public static final int WLog_INT = 3;

    public static final int WLog_LONG = 4;

    @Override
    public boolean onCreate() {
        // Under the ContentProvider contract, false signals that the provider did not load
        // successfully.
        return false;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
