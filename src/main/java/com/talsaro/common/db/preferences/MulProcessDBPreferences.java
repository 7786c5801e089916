/*
 * Stores string key/value preferences in one SQLite table, reaching it through a ContentProvider
 * URI so every process sees the same rows, and falling back to this process's own database
 * connection when the provider gives a null cursor or -1. Numbers are kept as their text form and
 * parsed back on read, with the caller's default returned when the key is missing or does not
 * parse. Setters and remove return this so calls chain, and the transaction methods act only on
 * the local connection.
 */
package com.talsaro.common.db.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.talsaro.common.R;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;

public class MulProcessDBPreferences implements IMulProcessPreferences {
	public static final String kTableName = "table_mul_process_preferences";
	public static final String kColKey = "key";
	public static final String kColValue = "value";

	public static final String kSelection = kColKey + "=\"%s\"";
	private static IMulProcessPreferences instance = null;

	/**
	 * The key column is the primary key, so each key has at most one row, and the value column
	 * cannot hold null.
	 */
	static void createTable(SQLiteDatabase db) {
		StringBuilder s = new StringBuilder();
		s.append("create table if not exists ");
		s.append(kTableName);
		s.append("(");
		s.append(kColKey);
		s.append(" text primary key,");
		s.append(kColValue);
		s.append(" text not null);");
		db.execSQL(s.toString());
	}

	/**
	 * Lazily made shared instance; the provider casts it back to this class to reach getDatabase.
	 */
	public static IMulProcessPreferences instance() {
		if (instance == null) {
			instance = new MulProcessDBPreferences();
		}
		return instance;
	}

	private SQLiteDatabase database;
	private final Uri uri;
	private ContentResolver resolver;
	private static final String[] valueColumns = {kColValue};


	MulProcessDBPreferences() {
		StringBuilder s = new StringBuilder("content://");
		s.append(ShadowApp.context().getString(R.string.mul_process_preferences_auth));
		s.append("/");
		s.append(kTableName);
		uri = Uri.parse(s.toString());
		resolver = ShadowApp.context().getContentResolver();
	}

	/**
	 * A failed open is swallowed and leaves the field null, so callers check for null and the next
	 * call tries to open again.
	 */
	SQLiteDatabase getDatabase() {
		if (database == null) {
			try {
				database = new MulProcessDBOpenHelper(ShadowApp.context()).getReadableDatabase();
			} catch (Throwable ignored) {
			}
		}
		return database;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		String s = getString(key, null);
		if (s != null) {
			try {
				// For example a stored "42" gives 42, while "4.2" or "abc" throws and the caller's
				// default is returned.
				defaultValue = Long.parseLong(s);
			} catch (Throwable ignored) {
			}
		}
		return defaultValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		String s = getString(key, null);
		if (s != null) {
			try {
				defaultValue = Integer.parseInt(s);
			} catch (Throwable ignored) {
			}
		}
		return defaultValue;
	}

	@Override
	public String getString(String key, String defaultValue) {
		String s = kColKey + "=?";
		String[] args = {key};
		Cursor cursor = null;
		// Used as a breakable block: the provider is tried first, and only when it gives no cursor
		// is the local database queried, leaving cursor null if that cannot be opened.
		do {
			cursor = resolver.query(uri, valueColumns, s, args, null);
			if (cursor == null) {
				if (getDatabase() == null) {
					break;
				}
				cursor = getDatabase().query(kTableName, valueColumns, s, args, null, null, null);
			}
		} while (false);
		if (cursor != null) {
			// The projection holds only the value column, hence index 0; when no row matches, the
			// default is kept.
			if (cursor.moveToFirst()) {
				defaultValue = cursor.getString(0);
			}
			cursor.close();
		}
		return defaultValue;
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		String s = getString(key, null);
		if (s != null) {
			try {
				defaultValue = Double.valueOf(s);
			} catch (Throwable ignored) {
			}
		}
		return defaultValue;
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		String s = getString(key, null);
		if (s != null) {
			try {
				defaultValue = Float.valueOf(s);
			} catch (Throwable ignored) {
			}
		}
		return defaultValue;
	}

	@Override
	public IMulProcessPreferences setLong(String key, long value) {
		return setString(key, Long.toString(value));
	}

	@Override
	public IMulProcessPreferences setInt(String key, int value) {
		return setString(key, Integer.toString(value));
	}

	@Override
	public IMulProcessPreferences setString(String key, String value) {
		// Empty keys and values are rejected and nothing is stored, so clearing a key needs remove
		// rather than setString with an empty string.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			YDAssert.assertTrue(false);
		} else {
			ContentValues cv = new ContentValues();
			cv.put(kColKey, key);
			cv.put(kColValue, value);
			// The provider's update does a replace keyed by the key column in cv, so no selection
			// is passed; -1 means the provider's write threw and the row is written directly
			// instead.
			int ret = resolver.update(uri, cv, null, null);
			if (ret < 0 && getDatabase() != null) {
				getDatabase().insert(kTableName, null, cv);
			}
		}
		return this;
	}

	@Override
	public IMulProcessPreferences setDouble(String key, double value) {
		setString(key, Double.toString(value));
		return this;
	}

	@Override
	public IMulProcessPreferences setFloat(String key, float value) {
		return setString(key, Float.toString(value));
	}

	@Override
	public IMulProcessPreferences remove(String key) {
		String s = kColKey + "=?";
		String[] args = {key};
		// The provider returns -1 when its delete throws, which triggers the direct delete here.
		int ret = resolver.delete(uri, s, args);
		if (ret < 0 && getDatabase() != null) {
			getDatabase().delete(kTableName, s, args);
		}
		return this;
	}

	/**
	 * Transactions run on this process's own connection to the database, which the provider uses
	 * too when it lives in this process; writes through a provider in another process wait or
	 * fall back to this connection.
	 */
	@Override
	public IMulProcessPreferences beginTransaction() {
		if (getDatabase() != null) {
			getDatabase().beginTransaction();
		}
		return this;
	}

	@Override
	public IMulProcessPreferences setTransactionSuccessful() {
		if (getDatabase() != null) {
			getDatabase().setTransactionSuccessful();
		}
		return this;
	}

	@Override
	public IMulProcessPreferences endTransaction() {
		if (getDatabase() != null) {
			getDatabase().endTransaction();
		}
		return this;
	}
}
