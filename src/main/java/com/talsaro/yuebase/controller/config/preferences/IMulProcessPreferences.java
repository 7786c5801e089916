/*
 * Contract for a key-value preference store shared between processes. Getters take a default for
 * missing values. Setters, remove and the transaction calls return the store, so calls chain.
 */
package com.talsaro.yuebase.controller.config.preferences;

/*
 *
 *  多进程的 SharePreference
 *
 * 同一个key 结果会互相覆盖
 * */
public interface IMulProcessPreferences {

    long    getLong(String key, long deft);
    int     getInt(String key, int deft);
    String  getString(String key, String deft);
    double  getDouble(String key, double deft);
    float   getFloat(String key, float deft);


    IMulProcessPreferences setLong(String key, long value);
    IMulProcessPreferences setInt(String key, int value);
    IMulProcessPreferences setString(String key, String value);
    IMulProcessPreferences setDouble(String key, double value);
    IMulProcessPreferences setFloat(String key, float value);
    IMulProcessPreferences remove(String key);

    /**
     * Intended order: beginTransaction, the writes, setTransactionSuccessful, then endTransaction.
     */
    IMulProcessPreferences beginTransaction();
    IMulProcessPreferences setTransactionSuccessful();
    IMulProcessPreferences endTransaction();
}
