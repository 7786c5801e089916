/*
 * Abstract access to per-user settings, mostly as get and set pairs of ints and booleans;
 * initConfigInfo loads the values behind them.
 */
package com.talsaro.yuebase.imodule.main;

public abstract class IUserConfig {
    public abstract void initConfigInfo();
    public abstract boolean isShowStepNotification();
    public abstract int getCurrentType();
    /**
     * The deamon record flag is turned on and off by two separate calls, and isDeamonRecordSwitch
     * reports its state.
     */
    public abstract void turnOnDeamonRecord();
    public abstract void turnOffDeamonRecord();
    public abstract boolean isDeamonRecordSwitch();
    public abstract void setCurrentType(int currentType);
    public abstract int locMapType();
    public abstract void setMapType(int mapType);
    public abstract int getUserGPSRadius();
    public abstract void setUserGPSRadius(int gpsRadius);
    public abstract void setIsShowStepNotification(boolean isShowStepNotification);
    public abstract void saveRunIndexType(int type);
    public abstract int  getRunIndexType();
}
