/*
 * One callback per share outcome; only onError carries a message.
 */
package com.talsaro.openutils;

/**
 * Outcome of a share to an outside app.
 */
public interface IShareCallback {
    void onSuccess();

    void onCancel();

    void onError(String msg);
}
