/*
 * Supplies the app name and, for each platform, an app id and a scope string.
 */
package com.talsaro.openutils;

/**
 * The app's ids and scopes for the open platforms, given to YDOpen.buildInstance.
 */
public interface IOpenConfig {
    String appName();

    String wechatAppId();

    String wechatScope();

    String tencentAppId();

    String tencentScope();
}
