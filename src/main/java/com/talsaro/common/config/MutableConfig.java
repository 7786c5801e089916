/*
 * Adds in-memory setters and explicit saving to Config. The data comes from support.load() when
 * the object is built, and each setter writes straight into jsonData and returns this so calls can
 * be chained. Nothing is stored until save() passes the whole object back to support.
 */
package com.talsaro.common.config;

import org.json.JSONArray;
import org.json.JSONException;

public class MutableConfig extends Config implements IMutableConfig {
    protected MutableConfigSupport support;

    public MutableConfig(MutableConfigSupport support) {
        super(support.load());
        this.support = support;
    }

    @Override
    public IMutableConfig setString(String key, String val) {
        try {
            // A JSONException here, for example from a null key, is only printed, and the old
            // value stays in place.
            jsonData.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IMutableConfig setInt(String key, int val) {
        try {
            jsonData.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IMutableConfig setLong(String key, long val) {
        try {
            jsonData.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IMutableConfig setDouble(String key, double val) {
        try {
            // org.json rejects NaN and infinite doubles, so setDouble(key, Double.NaN) prints the
            // exception and leaves key unchanged.
            jsonData.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public IMutableConfig setArray(String key, JSONArray val) {
        try {
            jsonData.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void save() {
        support.save(jsonData);
    }
}
