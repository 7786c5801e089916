/*
 * Declares typed lookups of online configuration, where the caller always supplies the fallback
 * used when a key is missing.
 */
package com.talsaro.yuebase.controller.config.OnlineParameter;

/**
 * Online configuration values by key; each getter returns deft when the key has no usable value.
 */
public interface IOnlineParameter {
    long getLong(String key, long deft);

    int getInt(String key, int deft);

    String getString(String key, String deft);

    double getDouble(String key, double deft);
}
