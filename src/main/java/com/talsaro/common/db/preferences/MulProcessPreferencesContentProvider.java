/*
 * Exposes the preference table to other processes through one content URI, serving query, update
 * and delete on the database connection held by MulProcessDBPreferences. Errors from the database
 * call are swallowed and reported as -1 or a null cursor, which the client reads as a cue to use
 * its own connection, while a URI that does not match throws UnsupportedOperationException.
 */
package com.talsaro.common.db.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talsaro.common.R;
import com.talsaro.common.uibase.ShadowApp;

public class MulProcessPreferencesContentProvider extends ContentProvider {
	private UriMatcher matcher;
	private static final int MATCH_TABLE = 1;
	private MulProcessDBPreferences preferences;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// -1 is returned when the database call throws, including when getDatabase gives null and
		// the call on it fails.
		int ret = -1;
		try {
			switch (matcher.match(uri)) {
				case MATCH_TABLE:
					ret = preferences.getDatabase().delete(MulProcessDBPreferences.kTableName, selection, selectionArgs);
					return ret;
				default:
					break;
			}
		} catch (Throwable ignored) {
			return ret;
		}
		throw new UnsupportedOperationException("Not yet implemented");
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
	public boolean onCreate() {
		// The preferences constructor reads ShadowApp.context(), so the app context is set up
		// first when this provider starts before it.
		if (ShadowApp.context() == null) {
			ShadowApp.buildInstance(getContext().getApplicationContext());
		}
		preferences = (MulProcessDBPreferences)MulProcessDBPreferences.instance();
		String authority = getContext().getString(R.string.mul_process_preferences_auth);
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(authority, MulProcessDBPreferences.kTableName, MATCH_TABLE);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor ret = null;
		try {
			switch (matcher.match(uri)) {
				case MATCH_TABLE:
					ret = preferences.getDatabase().query(MulProcessDBPreferences.kTableName, projection, selection,
							selectionArgs, null, null, sortOrder);
					return ret;
				default:
					break;
			}
		} catch (Throwable ignored) {
			return ret;
		}
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArg) {
		int ret = -1;
		try {
			switch (matcher.match(uri)) {
				case MATCH_TABLE:
					// Selection and arguments are ignored: replace inserts or overwrites the row
					// whose key is in values, and 1 is reported whenever replace returns without
					// throwing.
					preferences.getDatabase().replace(MulProcessDBPreferences.kTableName, null, values);
					ret = 1;
					return ret;
				default:
					break;
			}
		} catch (Throwable ignored) {
			return ret;
		}
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
