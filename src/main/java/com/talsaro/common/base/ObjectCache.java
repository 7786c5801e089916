/*
 * Keeps a static pool of reusable objects for each class, and creates each pool the first time it
 * is used. enqueue resets CacheAble objects through prepareReuse before pooling them, deque hands
 * back the newest entry, and releaseCls throws away a class's whole pool.
 */
package com.talsaro.common.base;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ObjectCache {
    private static HashMap<Class<?>, LinkedList<Object>> cacheMap = new HashMap<Class<?>, LinkedList<Object>>();

    public static void enqueue(Object object) {
        // The pool is keyed by the exact runtime class, so a subclass instance comes back only
        // from deque(subclass), never from deque of its parent.
        LinkedList<Object> cache = queueFor(object.getClass());
        if (object instanceof CacheAble) {
            ((CacheAble) object).prepareReuse();
        }
        cache.add(object);
    }

    public static void enqueue(Class cls, List objects) {
        LinkedList<Object> cache = queueFor(cls);
        for (Object obj : objects) {
            if (obj instanceof CacheAble) {
                ((CacheAble) obj).prepareReuse();
            }
        }
        // Every object goes into the pool for cls, whatever its own runtime class is.
        cache.addAll(objects);
    }

    public static Object deque(Class cls) {
        LinkedList<Object> cache = queueFor(cls);
        // pollLast returns the most recently added object, or null when the pool is empty or was
        // only just created.
        return cache.pollLast();
    }

    private static LinkedList<Object> queueFor(Class cls) {
        LinkedList<Object> cache = cacheMap.get(cls);
        if (cache == null) {
            cache = new LinkedList<Object>();
            cacheMap.put(cls, cache);
        }
        return cache;
    }

    public static void releaseCls(Class cls) {
        cacheMap.remove(cls);
    }
}
