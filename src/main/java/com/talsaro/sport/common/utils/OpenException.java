package com.talsaro.sport.common.utils;

/**
 * Failure of an open-platform helper, carrying a numeric error code (1804: signing failed).
 */
public class OpenException extends Exception {

    public OpenException(int errorCode, Throwable cause) {
        super("open error " + errorCode, cause);
    }
}
