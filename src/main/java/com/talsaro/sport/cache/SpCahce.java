/*
 * Caches one JSON value per runtime class and extra key in the private sp_cache preferences file,
 * using one shared Gson for both directions. A get finds a value only when it uses the same class
 * and key as the save.
 */
package com.talsaro.sport.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the last value of a type in shared preferences, as JSON, under the type's name (and an
 * extra key, e.g. a user id, when several values of the type are kept).
 */
public class SpCahce<T> {

    private static final String kPrefsName = "sp_cache";
    private static final Gson sGson = new Gson();

    private final Context context;

    /**
     * context may be an activity that is still being built; it is first used on get or save.
     */
    public SpCahce(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(kPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Uses the runtime class, so a subclass instance is stored under its own name and is not found
     * through an object of the parent class.
     */
    private static String keyOf(Object obj, String key) {
        return obj.getClass().getName() + "#" + key;
    }

    /**
     * The stored value of obj's type, or null when none is stored or it no longer reads as that
     * type. obj only names the type.
     */
    public T getSpObject(T obj) {
        return getSpObject(obj, "");
    }

    @SuppressWarnings("unchecked")
    public T getSpObject(T obj, String key) {
        // obj must not be null here, because its class builds the key before any check.
        String json = prefs().getString(keyOf(obj, key), null);
        if (json == null) {
            return null;
        }
        try {
            return (T) sGson.fromJson(json, obj.getClass());
        } catch (Throwable e) {
            return null;
        }
    }

    public void saveObject(T obj) {
        saveObject(obj, "");
    }

    public void saveObject(T obj, String key) {
        if (obj == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs().edit().putString(keyOf(obj, key), sGson.toJson(obj)).apply();
    }
}
