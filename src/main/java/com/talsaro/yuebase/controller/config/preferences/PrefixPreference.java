/*
 * Wraps another IMulProcessPreferences and gives every key a namespace: each getter, setter and
 * remove prepends the fixed prefix before delegating, e.g. prefix "run_" turns key "pace" into
 * "run_pace". Transaction calls pass through unchanged. Chained calls return the wrapper rather
 * than the inner store, so later calls in the chain are prefixed too.
 */
package com.talsaro.yuebase.controller.config.preferences;

/*
* 给所有 key 加上前缀的 preferences 包装
*
* */
public class PrefixPreference implements IMulProcessPreferences {

    /**
     * Joined to keys by plain string concatenation, so a null prefix would produce keys starting
     * with "null".
     */
    private String prefix;
    /**
     * The wrapped store holds the data and transaction state; wrappers with different prefixes can
     * share one store without key clashes.
     */
    private IMulProcessPreferences preferences;
    public PrefixPreference(IMulProcessPreferences preferences,String prefix){
        this.prefix = prefix;
        this.preferences = preferences;
    }

    @Override
    public long getLong(String key, long deft) {
        return preferences.getLong(prefix + key,deft);
    }

    @Override
    public int getInt(String key, int deft) {
        return preferences.getInt(prefix + key,deft);
    }

    @Override
    public String getString(String key, String deft) {
        return preferences.getString(prefix + key,deft);
    }

    @Override
    public double getDouble(String key, double deft) {
        return preferences.getDouble(prefix+key,deft);
    }

    @Override
    public float getFloat(String key, float deft) {
        return preferences.getFloat(prefix+key,deft);
    }

    @Override
    public IMulProcessPreferences setLong(String key, long value) {
        // The inner store's return value is ignored so that chaining stays on this wrapper.
        preferences.setLong(prefix + key,value);
        return this;
    }

    @Override
    public IMulProcessPreferences setInt(String key, int value) {
        preferences.setInt(prefix+key,value);
        return this;
    }

    @Override
    public IMulProcessPreferences setString(String key, String value) {
        preferences.setString(prefix+key,value);
        return this;
    }

    @Override
    public IMulProcessPreferences setDouble(String key, double value) {
        preferences.setDouble(prefix+key,value);
        return this;
    }

    @Override
    public IMulProcessPreferences setFloat(String key, float value) {
        preferences.setFloat(prefix+key,value);
        return this;
    }

    @Override
    public IMulProcessPreferences remove(String key) {
        preferences.remove(prefix+key);
        return this;
    }

    @Override
    public IMulProcessPreferences beginTransaction() {
        // The transaction lives in the wrapped store, so it also covers writes made through any
        // other wrapper over the same store.
        preferences.beginTransaction();
        return this;
    }

    @Override
    public IMulProcessPreferences setTransactionSuccessful() {
        preferences.setTransactionSuccessful();
        return this;
    }

    @Override
    public IMulProcessPreferences endTransaction() {
        preferences.endTransaction();
        return this;
    }
}
