/*
 * One callback for each outcome; only onError carries a message.
 */
package com.talsaro.openutils;

/**
 * Outcome of an IOpenAuth.tryAuth sign-in.
 */
public interface IOpenAuthListener {
    void onSuccess();

    void onUserCancel();

    void onError(String msg);
}
