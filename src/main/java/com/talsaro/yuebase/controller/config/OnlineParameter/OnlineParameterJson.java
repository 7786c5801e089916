/*
 * Answers typed lookups from one JSON config string parsed once at construction. The caller's
 * default is returned when parsing gave no object, or when org.json's opt methods find the key
 * absent or not convertible.
 */
package com.talsaro.yuebase.controller.config.OnlineParameter;

import com.talsaro.common.utils.JsonEx;

import org.json.JSONObject;

class OnlineParameterJson implements IOnlineParameter {


    private JSONObject jsonConfig;
    OnlineParameterJson(String json){
        jsonConfig = JsonEx.jsonFromString(json); //null 时， getLong 等函数直接返回 def
    }
    @Override
    public long getLong(String key, long deft) {
        // optLong also converts numeric strings, e.g. {"n":"5"} gives 5.
        return jsonConfig != null ? jsonConfig.optLong(key,deft) : deft;
    }

    @Override
    public int getInt(String key, int deft) {
        return jsonConfig != null ? jsonConfig.optInt(key, deft) : deft;
    }

    @Override
    public String getString(String key, String deft) {
        return jsonConfig != null ? jsonConfig.optString(key, deft) : deft;
    }

    @Override
    public double getDouble(String key, double deft) {
        return jsonConfig != null ? jsonConfig.optDouble(key, deft) : deft;
    }

}
