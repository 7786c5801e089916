/*
 * A network state snapshot posted on the event bus: whether connected, and whether over Wi-Fi.
 */
package com.talsaro.sport.common;

public class EventNetWorkChange {
    public boolean connected;
    public boolean isWifi;

    public EventNetWorkChange(boolean connected, boolean isWifi){
        this.connected = connected;
        this.isWifi = isWifi;
    }

}
