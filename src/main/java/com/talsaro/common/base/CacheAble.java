/*
 * Implementations drop all state from the last use here, so the next user starts fresh.
 */
package com.talsaro.common.base;

/**
 * An object pooled by ObjectCache; prepareReuse clears its state before it goes back to the pool.
 */
public interface CacheAble {
    void prepareReuse();
}
