/*
 * Stores action timestamps in the user's multi-process preferences. It answers whether an action
 * happened today or whether a given interval has passed since it last ran. Some overloads serve
 * reads from a static memory map.
 */
package com.talsaro.yuebase.controller.tools;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.controller.UserInstance;

import java.util.HashMap;

public class Utils {
    /**
     * Once a key is read with caching, the stored value is not read again. Only setActionLastTs
     * with doCache or clearActionTs changes the entry.
     */
    private static HashMap<String, Long> kCache = new HashMap<>();
    /**
     * MAKE SURE that invoking this method after {@link #setActionLastTs(String)}
     * if 'key' does not exist in SharedPreferences at first, we think this action has already expired.
     */
    public static boolean isActionExpiry(String key, long expireTime) {
        long lastTs = UserInstance.userMulProcessPreferences().getLong(key, 0);
        // The comparison is strict. Example: with expireTime 3600000, exactly one hour elapsed
        // gives false, and one more millisecond gives true.
        return System.currentTimeMillis() - lastTs > expireTime;
    }

    /**
     * With doCache, a timestamp written elsewhere through the plain setter is not seen.
     */
    public static boolean isActionPerformedToday(String key, boolean doCache) {
        long lastTs = 0;
        if (doCache) {
            if (kCache.containsKey(key)) {
                lastTs = kCache.get(key);
            } else {
                lastTs = UserInstance.userMulProcessPreferences().getLong(key, 0);
                kCache.put(key, lastTs);
            }
        } else {
            lastTs = UserInstance.userMulProcessPreferences().getLong(key, 0);
        }
        return TimeUtil.isSameDay(System.currentTimeMillis(), lastTs);
    }

    public static boolean isActionExpiry(String key, long expireTime, boolean fromCache) {
        long lastTs = 0;
        if (fromCache) {
            if (kCache.containsKey(key)) {
                lastTs = kCache.get(key);
            } else {
                lastTs = UserInstance.userMulProcessPreferences().getLong(key, 0);
                kCache.put(key, lastTs);
            }
        } else {
            lastTs = UserInstance.userMulProcessPreferences().getLong(key, 0);
        }
        return System.currentTimeMillis() - lastTs > expireTime;
    }


    public static void setActionLastTs(String key) {
        UserInstance.userMulProcessPreferences().setLong(key, System.currentTimeMillis());
    }

    /**
     * With doCache false, an older cache entry stays and cached reads keep returning it.
     */
    public static void setActionLastTs(String key, boolean doCache) {
        long now = System.currentTimeMillis();
        if (doCache)
            kCache.put(key, now);
        UserInstance.userMulProcessPreferences().setLong(key, now);
    }

    /**
     * Removes the key from both the memory map and preferences, so the next check reads the
     * missing key as 0.
     */
    public static void clearActionTs(String key) {
        kCache.remove(key);
        UserInstance.userMulProcessPreferences().remove(key);
    }
}
