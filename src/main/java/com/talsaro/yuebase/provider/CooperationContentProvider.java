/*
 * Content provider that answers any query with a single-row cursor holding the user's uid, the
 * version code and the version name. The uri, projection, selection and sort order are not read.
 * getType, insert, delete and update all throw UnsupportedOperationException, so only query
 * returns data.
 */
package com.talsaro.yuebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

public class CooperationContentProvider extends ContentProvider {
    public static final String CONTENT_URI = "content://com.talsaro.rejoice.huawei.cooperation.base_info";
    public static final String UID_COLUMN = "uid";
    public static final String VERSION_CODE_COLUMN = "version_code";
    public static final String VERSION_NAME_COLUMN = "version_name";
    /**
     * Column order here must match the order of values in each addRow call below.
     */
    private static String[] COLUMNS = new String[] { UID_COLUMN, VERSION_CODE_COLUMN, VERSION_NAME_COLUMN};

    @Override
    public boolean onCreate() {
        // Returning true reports that setup succeeded; nothing is loaded until query runs.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        Account account = AppInstance.account();
        // The account is read on every query, so the row reflects the login state at the moment of
        // the query.
        if (account.hasUser()) {
           cursor.addRow(new Object[]{account.uid(),NetWork.versionCode,NetWork.version});
        } else {
            // With no user signed in, the uid column holds -1L, so readers can tell the absence of
            // a user from a real uid.
            cursor.addRow(new Object[]{-1L,NetWork.versionCode,NetWork.version});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
