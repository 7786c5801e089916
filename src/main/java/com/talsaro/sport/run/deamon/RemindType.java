package com.talsaro.sport.run.deamon;

/**
 * How the user is reminded (stored in Configs by name): not at all, by a popup, or by a notification.
 */
public enum RemindType {
    None, Popup, Notify
}
