/*
 * A single callback with no arguments; observers keep their own references to whatever they clean
 * up.
 */
package com.talsaro.common.base;

/**
 * Told once when the ActivityBase it is bound to is destroyed.
 */
public interface OnDestroyObserver {
    void onDestroy();
}
