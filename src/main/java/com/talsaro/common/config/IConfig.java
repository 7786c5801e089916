/*
 * Typed getters on string keys; has tells an absent key apart from a stored value that equals the
 * default, and getArray takes no default.
 */
package com.talsaro.common.config;

import org.json.JSONArray;

/**
 * Read access to a set of config values; each getter returns its default when the key is absent.
 */
public interface IConfig {
    String getString(String key, String defVal);

    int getInt(String key, int defVal);

    long getLong(String key, long defVal);

    JSONArray getArray(String key);

    double getDouble(String key, double defVal);

    boolean has(String key);
}
