/*
 * Classifies the phone's OS once and caches it in a static field: kEmUI when DeviceUtils.isHuawei
 * holds, kMiUI when Build.MANUFACTURER matches a fixed name ignoring case, otherwise kUnknow.
 * getOS returns only those three constants.
 */
package com.talsaro.yuebase.controller.tools.os;

import android.os.Build;

import com.talsaro.yuebase.controller.tools.device.DeviceUtils;

public enum PhoneOS {
    kMiUI("MiUI"),
    kEmUI("EMUI"),
    kFlyme("Flyme"),
    kColorOS("ColorOS"),
    kCoolUI("CoolUI"),
    kFuntouchOS("FuntouchOS"),
    kIuniOS("IUNIOS"),
    kNubiaUI("nubiaUI"),
    kSmartisanOS("SmartisanOS"),
    kYunOS("YunOS"),
    kUnknow("unKnow");




    PhoneOS(String value){
        this.value = value;
    }

    private static PhoneOS sPhoneOS;
    /**
     * The first call fixes the result for the process and also creates the DeviceUtils instance if
     * that has not happened yet.
     */
    public static PhoneOS phoneOS(){
        if (sPhoneOS == null){
            sPhoneOS = getOS();
        }
        return sPhoneOS;
    }

    private static PhoneOS getOS(){
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        if (deviceUtils.isHuawei()){
            return kEmUI;
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            return kMiUI;
        }
        return kUnknow;
    }

    private String value;
}
