/*
 * Wraps the org.json constructors so that bad or empty text gives null instead of a JSONException.
 */
package com.talsaro.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses cached or received JSON text without throwing.
 */
public class JsonEx {

    /**
     * The object in str, or null when str is null, empty or not a JSON object.
     */
    public static JSONObject jsonFromString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Throwable is caught, so any parse failure, including array text, becomes null.
        try {
            return new JSONObject(str);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The array in str, or null when str is null, empty or not a JSON array.
     */
    public static JSONArray jsonArrayFromString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The same rule for arrays: object text gives null here.
        try {
            return new JSONArray(str);
        } catch (Throwable e) {
            return null;
        }
    }
}
