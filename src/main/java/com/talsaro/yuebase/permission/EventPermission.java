/*
 * The enum says which permission was granted; kCamera is its only value, so each new permission
 * needs a new constant.
 */
package com.talsaro.yuebase.permission;

/**
 * EventBus event: a runtime permission has been granted.
 */
public class EventPermission {

    public enum Permission {
        kCamera
    }

    public final Permission permission;

    public EventPermission(Permission permission) {
        this.permission = permission;
    }
}
