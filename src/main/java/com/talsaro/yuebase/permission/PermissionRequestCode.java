/*
 * Maps each permission kind to a fixed integer request code, 1 through 6, read through the static
 * getValue.
 */
package com.talsaro.yuebase.permission;

public enum PermissionRequestCode {
    kRequestCodeCamera(1),
    kRequestCodePhone(2),
    kRequestCodeLocation(3),
    kRequestCodeStorage(4),
    kRequestCodeReadContact(5),
    kRequestCodeReadSms(6);

    private int value;
    PermissionRequestCode(int valueNew){
        value =valueNew;
    }

    /**
     * Static accessor; passing null throws NullPointerException.
     */
    public static int getValue(PermissionRequestCode code){
        return code.value;
    }
}
