/*
 * Callback pair for one heart-rate history transfer from the bracelet.
 */
package com.talsaro.sport.bracelet.heartrate.listener;

/**
 * Told when the bracelet's heart-rate history (6B) has been received and stored, or has failed.
 */
public interface HeartRateListener {
    void onComplete();

    void onFailure();
}
