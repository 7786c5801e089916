/*
 * Contract for a log that records key and value pairs at INFO or at a chosen level.
 */
package com.talsaro.common.utils.log;

import java.util.logging.Level;

/**
 * A named log that writes "key , value" entries (see WLogBaseProvider).
 */
public interface IWLogImpl {
    /**
     * Writes at INFO level.
     */
    void setWLogString(String key, String value);

    void setWLogString(String key, String value, Level level);
}
