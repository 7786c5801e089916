/*
 * Maps a brand string to a constant by substring match, falling back to kUnknow.
 */
package com.talsaro.yuebase.controller.tools.device;

public enum    DeviceBrand {

    /*华为*/
    kHuawei("huawei"),
    kXiaomi("mi"),
    kMeizu("meizu"),
    kOppo("oppo"),
    kVivo("vivo"),
    kSamsung("Samsung"),
    lCoolpad("Coolpad"),
   /*容错*/
    kUnknow("unknow");


    DeviceBrand(String value){ this.value = value;};

    public String toString(){
        return value;
    }

    /**
     * Returns the first constant, in declaration order, whose upper-cased value occurs in enumStr;
     * enumStr must be non-null and already upper case to match.
     */
    public static DeviceBrand valueOfString( String enumStr) {
        DeviceBrand brand[] = DeviceBrand.values();
        for (DeviceBrand i : brand) {
            if (enumStr.contains(i.toString().toUpperCase())) {
                return i;
            }
        }
        return kUnknow;
    }

    private String value;
}
