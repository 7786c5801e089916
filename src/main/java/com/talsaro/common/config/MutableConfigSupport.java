/*
 * The whole config passes as a single JSONObject in both directions.
 */
package com.talsaro.common.config;

import org.json.JSONObject;

/**
 * Storage behind a MutableConfig: load gives the stored values (never null), save writes them.
 */
public interface MutableConfigSupport {
    JSONObject load();

    void save(JSONObject data);
}
