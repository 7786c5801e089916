/*
 * One callback per splash ad event; each method takes no arguments.
 */
package com.talsaro.yuebase.imodule;

/**
 * Events of a splash ad shown by an ad module (IModuleBaiduad.splashAd).
 */
public interface SplashListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClose();

    void onAdClick();
}
