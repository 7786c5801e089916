/*
 * Lets processes other than the main one hand statistics events to the process where this provider
 * runs. A caller puts the values into ContentValues, and insert passes them to
 * YDStatistics.recordEvent, which stores the event. insert is the only operation this provider
 * supports; every other one throws.
 */
package com.talsaro.yue.statistics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talsaro.common.uibase.ShadowApp;

public class ContentProviderStatistics extends ContentProvider {
	@Override
	public boolean onCreate() {
	    // recordEvent and openDatabase both read ShadowApp.context(), so the provider makes sure a
	    // context exists before any insert arrives.
	    if(ShadowApp.context() == null) {
	       ShadowApp.buildInstance(getContext().getApplicationContext());
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// These are the keys written by YDStatistics.recordEvent's non-main-process branch. The
		// "uid" value is not read here, so the stored user id comes from recordEvent in this
		// process.
		String cmd = values.getAsString("event");
		String label = values.getAsString("label");
		String extra = values.getAsString("extra");

		YDStatistics.recordEvent(cmd, label, extra);
		// No row Uri is produced, so callers of insert always receive null.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
