/*
 * Callback for location results. A successful fix arrives as a YDLocation through
 * onLocationChanged, and a failure arrives as an int through onLocationFail, which can be one of
 * the codes declared here: -1 or 1 to 6.
 */
package com.talsaro.yuebase.imodule.location;

import com.talsaro.sport.common.domain.YDLocation;

public interface YDLocationListener {
    public static  final int kCodeLocationFail = -1;
    public static  final int kCodeInitFail = 1;             //初始化定位服务失败
    public static  final int kCodeNeedPermission = 2;       //应用需要系统授权
    public static  final int kCodeFailConnect = 3;          //失败连接网络
    public static  final int kCodeServiceFail = 4;          //定位结果出错
    public static  final int kCodeUnknown = 5;              //未知错误
    public static  final int kCodeCriteriaError = 6;        //其它错误码查看AMapLocationServer
    public void onLocationChanged(YDLocation ydLocation);
    public void onLocationFail(int code);
}
