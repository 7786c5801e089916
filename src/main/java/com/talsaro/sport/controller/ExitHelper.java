/*
 * Holds only SkipCallback, which reports that the user skipped what was offered on leaving.
 */
package com.talsaro.sport.controller;

/**
 * Leaving the app.
 */
public class ExitHelper {

    /**
     * Told when the user skipped what was offered before leaving.
     */
    public interface SkipCallback {
        void onSkipped();
    }
}
