/*
 * A String-to-String HashMap of request parameters. The varargs constructor and genValidParams
 * fill it from key/value pairs, converting both keys and values with String.valueOf.
 */
package com.talsaro.common.net;

import java.util.HashMap;

/**
 * Request parameters, kept as text. Other values are put in their String.valueOf form.
 */
public class YDHttpParams extends HashMap<String, String> {

    public YDHttpParams() {
    }

    /**
     * Takes key, value, key, value, ...; a null value is kept as a key with no value (not sent).
     */
    public YDHttpParams(Object... keyValuePairs) {
        putPairs(keyValuePairs, false);
    }

    /**
     * Like the constructor, but pairs whose value is null are left out.
     */
    public static YDHttpParams genValidParams(Object... keyValuePairs) {
        YDHttpParams params = new YDHttpParams();
        params.putPairs(keyValuePairs, true);
        return params;
    }

    private void putPairs(Object[] keyValuePairs, boolean skipNull) {
        if (keyValuePairs == null) {
            return;
        }
        // i + 1 < length drops a trailing key that has no value: ("a", 1, "b") gives {a="1"}.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            Object value = keyValuePairs[i + 1];
            if (value == null && skipNull) {
                continue;
            }
            // Keys are converted too, so (1, "x") gives {"1"="x"}.
            put(String.valueOf(keyValuePairs[i]), value == null ? null : String.valueOf(value));
        }
    }

    /**
     * Puts any value (number, boolean, JSON, ...) as its String.valueOf text; null stays null.
     */
    public String put(String key, Object value) {
        // The conditional has type String, so this calls HashMap.put(String, String) and does not
        // call itself again.
        return put(key, value == null ? null : String.valueOf(value));
    }
}
