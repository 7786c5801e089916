/*
 * Declares the contract for connected hardware plugs: database access and a delegate per data
 * kind, login and app life-cycle hooks, forwarding of notifications, calls and SMS, plug queries
 * and creation, and sync. Its one concrete member, onBindNewDevice, logs a MobclickAgent event for
 * a newly bound device.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.hardware.HeartRateDBDelegate;
import com.talsaro.yuebase.imodule.hardware.HeartRateMeasureRecordDelegate;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;
import com.talsaro.yuebase.imodule.hardware.SleepDBDelegate;
import com.talsaro.yuebase.imodule.hardware.StepsDBDelegate;

import java.util.List;

import org.json.JSONObject;

public abstract class IModuleHardwareOpen {
    public abstract SQLiteDatabase                 db();//数据库

    public abstract void                     onLogin();

    public abstract void                     onLogout();

    public abstract void                     onNewNotification(CharSequence sender, String msg, Bundle data);

    public abstract void                     onNewCallIn(Context context, Intent intent);

    public abstract void                     onNewSMSIn(Context context, Intent intent);

    /**
     * installedPlugsForType and unInstallPlugsForType narrow the unfiltered lists below by an int
     * type code.
     */
    public abstract List<IHardwarePlug>      installedPlugsForType(int type);

    public abstract List<IHardwarePlug>      installedPlugs();//记录已经安装的设备

    public abstract List<IHardwarePlug>      unInstallPlugs();

    public abstract List<IHardwarePlug>      unInstallPlugsForType(int type);

    /**
     * Builds one plug object from two JSON objects plus the MAC address; addInternalPlug, by
     * contrast, takes a plug that is already built.
     */
    public abstract IHardwarePlug            buildPlug(JSONObject plug_cnf,JSONObject record,String macAdress);

    public abstract void                     addInternalPlug(IHardwarePlug plug);

    public abstract String                   hardwareDBPath();//数据库路径

    public abstract void                     trySyncData();//跟服务器同步数据

    public abstract void                     trySyncSportData();//同步运动数据

    public abstract void                     tryPushSportData();//push to server

    public abstract void                     toActivityPlugList(Context context);//手环列表

    public abstract void                     onAppEnterBackground();//app切后台时调用

    public abstract void                     onAppEnterForeground();//app切前台时候调用

    public abstract HeartRateDBDelegate           heartRateDBDelegate();

    public abstract HeartRateMeasureRecordDelegate heartRateMesureRecordDBDelegate();

    public abstract SleepDBDelegate                sleepDBDelegate();

    public abstract StepsDBDelegate                stepsDBDelegate();

    /**
     * Static, so it can be called without a subclass instance, and final, so subclasses cannot
     * hide it; the MAC address goes to MobclickAgent as the label of the "hardware_new_bind"
     * event, using ShadowApp's context.
     */
    public static final void                 onBindNewDevice(String mac_adress){//绑定设备统计
        MobclickAgent.onEvent(ShadowApp.context(),"hardware_new_bind",mac_adress);
    };
}
