/*
 * Saves objects that can turn themselves into JSON into multi-process preferences and loads them
 * back, either in the app-wide store or in the current user's store. The key is always the fully
 * qualified class name. Writes can also keep the JSONObject in one static memory map, which reads
 * check before parsing the stored string. Both stores share that map, keyed only by class name.
 * Each read builds a new instance with the no-arg constructor and fills it with parseJson.
 */
package com.talsaro.yuebase.controller.data.cache;

import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonCacheStore {

	/**
	 * Entries stay until clearMemoryCache. Each value is the same JSONObject that toJson returned
	 * and that was written to preferences.
	 */
	private static HashMap<String, JSONObject> memoryCache = new HashMap<>();

	public static void putInAppPrefs(JSONCacheAble cache, boolean cacheInMemory) {
		JSONObject ret = cache.toJson();
		// The key comes from the runtime class, so a subclass is stored under its own name. To
		// read it back, pass that exact class to the getters.
		String key = cache.getClass().getName();
		// When false, an older memory entry for this key stays. Reads then keep returning that
		// entry instead of the string just stored.
		if (cacheInMemory)
			memoryCache.put(key, ret);

		AppInstance.mulProcessPreferences().setString(key, ret.toString());
	}

	public static <T extends JSONCacheAble> T getFromAppPrefs(Class<T> classz) {
		String key = classz.getName();
		JSONObject json = memoryCache.get(key);
		if (null == json) {
			json = JsonEx.jsonFromString(AppInstance.mulProcessPreferences().getString(key, null));
		}
		// Null here means neither the memory map nor the stored preference gave a JSON object.
		if (null == json)
			return null;
		try {
			// Needs an accessible no-arg constructor. If that or parseJson throws, the error is
			// printed and null is returned.
			T ret = classz.newInstance();
			ret.parseJson(json);
			return ret;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Mirrors putInAppPrefs but writes to the user-scoped store, sharing the same memory map.
	 */
	public static void putInUserPrefs(JSONCacheAble cache, boolean cacheInMemory) {
		JSONObject ret = cache.toJson();
		String key = cache.getClass().getName();
		if (cacheInMemory)
			memoryCache.put(key, ret);
		UserInstance.userMulProcessPreferences().setString(key, ret.toString());
	}

	public static <T extends JSONCacheAble> T getFromUserPrefs(Class<T> classz) {
		String key = classz.getName();
		JSONObject json = memoryCache.get(key);
		if (null == json) {
			json = JsonEx.jsonFromString(UserInstance.userMulProcessPreferences().getString(key, null));
		}
		if (null == json)
			return null;
		try {
			T ret = classz.newInstance();
			ret.parseJson(json);
			return ret;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Drops only the memory copies. Stored preferences are kept and will be parsed again on the
	 * next read.
	 */
	public static void clearMemoryCache() {
		memoryCache.clear();
	}

}
