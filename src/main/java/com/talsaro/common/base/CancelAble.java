/*
 * A single method the owner calls to abandon work; it returns nothing.
 */
package com.talsaro.common.base;

/**
 * A pending task (usually a network request) that its owner can abandon.
 */
public interface CancelAble {
    void cancel();
}
