/*
 * Lists the module kinds with the int codes stored under "type" in module info. kShadow modules
 * are left out of the server query.
 */
package com.talsaro.yuebase.imodule.base;

import com.talsaro.sport.controller.tools.YDAssert;

public enum Type {
    kShadow(-1),
    kInternal(0),//内置模块
    kHardwarePlug(1),//硬件插件
    ;
    private int value;
    public int toInt(){
        return value;
    }
    Type(int value_){
        value = value_;
    }

    /**
     * An unknown code fails the YDAssert check, and the method then returns kInternal; for
     * example, ofInt(5) yields kInternal.
     */
    public static Type ofInt(int value){
        for (Type type : values()) {
            if(type.value == value){
                return type;
            }
        }
        YDAssert.assertTrue(false);
        return kInternal;
    }
}
