/*
 * Lists the states a module can be in. Each has an int code, which module info JSON stores under
 * "status" and ofInt reads back. stringValue gives the Chinese label for display.
 */
package com.talsaro.yuebase.imodule.base;

public enum Status {
    kUnInstall(0),
    kInstalled(1),
    kWaitUpdate(2),
    kInstalling(3),
    kUpdating(4),
    ;

    private int value;

    public int toInt(){
        return this.value;
    }
    Status(int value_){
        this.value = value_;
    }

    /**
     * Any code without a match maps to kUnInstall; for example, ofInt(9) returns kUnInstall.
     */
    public static Status ofInt(int value){
        for(Status status : Status.values()){
            if(status.value == value){
                return status;
            }
        }
        return kUnInstall;
    }

    /**
     * The "未知" default is returned only for a constant that the switch does not cover.
     */
    public String stringValue(){
        String string ="未知";
        switch (this){
            case kUnInstall:{
                string = "未安装";
                break;
            }
            case kInstalled:{
                string = "已安装";
                break;
            }
            case kWaitUpdate:{
                string = "等待更新";
                break;
            }
            case kInstalling:{
                string = "安装中";
                break;
            }
            case kUpdating:
            {
                string = "更新中";
                break;
            }
        }
        return string;
    }
}
