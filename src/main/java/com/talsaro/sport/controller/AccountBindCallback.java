/*
 * The outcome a binder reports after the sign-in and bind: success, failure with a message, or the
 * user giving up.
 */
package com.talsaro.sport.controller;

/**
 * How binding a third-party account (QQ, WeChat) to the signed-in user ended.
 */
public interface AccountBindCallback {
    void onSuccess();

    /**
     * The message says why the bind failed.
     */
    void onError(String error);

    /**
     * The user cancelled the authorization or the account merge.
     */
    void onSkip();
}
