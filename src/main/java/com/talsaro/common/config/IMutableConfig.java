/*
 * Adds one setter for each getter type; like IConfig it has no boolean type, and there is no way
 * to remove a key.
 */
package com.talsaro.common.config;

import org.json.JSONArray;

/**
 * A config that can be changed; setters return this for chaining, save writes the values out.
 */
public interface IMutableConfig extends IConfig {
    IMutableConfig setString(String key, String val);

    IMutableConfig setInt(String key, int val);

    IMutableConfig setLong(String key, long val);

    IMutableConfig setDouble(String key, double val);

    IMutableConfig setArray(String key, JSONArray val);

    void save();
}
