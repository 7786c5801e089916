/*
 * release takes no arguments and returns nothing; the holder calls it when the screen is torn
 * down.
 */
package com.talsaro.common.base;

/**
 * An object (view, player, helper) holding resources that are freed when its screen goes away.
 */
public interface ReleaseAble {
    void release();
}
