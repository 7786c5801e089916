/*
 * Wraps another preferences store and puts a fixed prefix before every key, so keys written
 * through different prefixes land on different rows of the same store. Transaction calls pass
 * through unchanged, and setters return this wrapper rather than the delegate so chained calls
 * stay prefixed.
 */
package com.talsaro.common.db.preferences;

import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;

public class PrefixPreference implements IMulProcessPreferences {
	private String prefix;
	private IMulProcessPreferences delegate;

	/**
	 * The prefix is joined by plain string concatenation: prefix "user_" with key "name" reaches
	 * the delegate as "user_name", and a null prefix would add the text "null".
	 */
	public PrefixPreference(IMulProcessPreferences delegate, String prefix) {
		this.prefix = prefix;
		this.delegate = delegate;
	}

	@Override
	public long getLong(String key, long defaultHint) {
		// Defaults pass straight through, so a missing prefixed key returns the caller's default
		// from the delegate.
		return delegate.getLong(prefix + key, defaultHint);
	}

	@Override
	public int getInt(String key, int defaultHint) {
		return delegate.getInt(prefix + key, defaultHint);
	}

	@Override
	public String getString(String key, String defaultHint) {
		return delegate.getString(prefix + key, defaultHint);
	}

	@Override
	public double getDouble(String key, double defaultHint) {
		return delegate.getDouble(prefix + key, defaultHint);
	}

	@Override
	public float getFloat(String key, float defaultHint) {
		return delegate.getFloat(prefix + key, defaultHint);
	}

	@Override
	public IMulProcessPreferences setLong(String key, long value) {
		// The delegate's return value is dropped and this wrapper returned, keeping later chained
		// calls on the prefixed view.
		delegate.setLong(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setInt(String key, int value) {
		delegate.setInt(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setString(String key, String value) {
		delegate.setString(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setDouble(String key, double value) {
		delegate.setDouble(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setFloat(String key, float value) {
		delegate.setFloat(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences remove(String key) {
		delegate.remove(prefix + key);
		return this;
	}

	@Override
	public IMulProcessPreferences beginTransaction() {
		delegate.beginTransaction();
		return this;
	}

	@Override
	public IMulProcessPreferences setTransactionSuccessful() {
		delegate.setTransactionSuccessful();
		return this;
	}

	@Override
	public IMulProcessPreferences endTransaction() {
		delegate.endTransaction();
		return this;
	}
}
