package com.talsaro.yuebase.imodule.location;

/**
 * 跑步界面，定位逻辑接口
 *
 */
public abstract class ILocationMgr {
    /**
     * Map provider codes; these values are what IUserConfig.locMapType and setMapType pass around,
     * so keep them stable.
     */
    public static final int BMAP = 0;
    public static final int AMAP = 1;
    public static final int GMap = 2;
    /**
     * Returned when no provider is known; it is negative so it cannot clash with a real provider
     * index.
     */
    public static final int kUnknow = -1;

    /**
     * Set the listener before startLocation so that the first fix or failure has somewhere to go.
     */
    public  abstract  void setYDLocationListener(YDLocationListener locationListener);

    /**
     * if enable the location service of Android Sys function
     */
    public  abstract  void startLocation();

    /**
     * stop the location service of Android Sys function
     */
    public  abstract  void stopLocation();
}
