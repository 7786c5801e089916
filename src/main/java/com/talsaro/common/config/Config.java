/*
 * Wraps a JSONObject as an IConfig whose getters return the given default when a key is absent,
 * while update merges new top-level keys into that same object.
 */
package com.talsaro.common.config;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Config implements IConfig {
    protected JSONObject jsonData;

    public Config(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * This is a shallow merge: each top-level key in json replaces the existing value, so a nested
     * object is swapped whole rather than merged, and keys that json lacks are kept.
     */
    public void update(JSONObject json) {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                jsonData.putOpt(key, json.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getString(String key, String defVal) {
        return jsonData.optString(key, defVal);
    }

    @Override
    public int getInt(String key, int defVal) {
        return jsonData.optInt(key, defVal);
    }

    @Override
    public long getLong(String key, long defVal) {
        return jsonData.optLong(key, defVal);
    }

    @Override
    public JSONArray getArray(String key) {
        return jsonData.optJSONArray(key);
    }

    @Override
    public double getDouble(String key, double defVal) {
        return jsonData.optDouble(key, defVal);
    }

    @Override
    public boolean has(String key) {
        return jsonData.has(key);
    }

    /**
     * Returns the live object rather than a copy, so changes made to it show up in later getter
     * calls.
     */
    public JSONObject data() {
        return jsonData;
    }
}
