/*
 * Implements IUserConfig on the signed-in user's multi-process preferences. Every setting reads
 * and writes straight through prefs(), which fetches the store again on each call, so no stored
 * setting is cached here. The one exception is currentType, which lives only in memory. It is
 * seeded from the saved run index type when the singleton is created, and setCurrentType does not
 * save it. Only saveRunIndexType survives a restart.
 */
package com.talsaro.sport.controller;

import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;
import com.talsaro.yuebase.imodule.location.ILocationMgr;
import com.talsaro.yuebase.imodule.main.IUserConfig;

/**
 * The signed-in user's sport settings, kept in the user's multi-process preferences so the step
 * and run services read what the settings screen wrote. The current sport type is the mode the
 * home screen shows now; it starts as the saved mode (initConfigInfo).
 */
public class SportUserConfig extends IUserConfig {

    private static final String kKeyStepNotification = "show_step_notification";
    private static final String kKeyDeamonRecord = "deamon_record";
    private static final String kKeyMapType = "map_type";
    private static final String kKeyGpsRadius = "gps_radius";
    private static final String kKeyRunIndexType = "run_index_type";

    /**
     * The steps mode (SportMode.Deamon).
     */
    private static final int kDefaultRunIndexType = 2;
    private static final int kDefaultGpsRadius = 200;

    private static SportUserConfig sInstance;

    private int currentType;

    public static synchronized SportUserConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SportUserConfig();
            // Seeded once, when the singleton is first made, so a later saveRunIndexType does not
            // change currentType.
            sInstance.initConfigInfo();
        }
        return sInstance;
    }

    private IMulProcessPreferences prefs() {
        return UserInstance.userMulProcessPreferences();
    }

    @Override
    public void initConfigInfo() {
        currentType = getRunIndexType();
    }

    @Override
    public boolean isShowStepNotification() {
        // Stored as an int with default 1, so the step notification is on until switched off. Any
        // non-zero value counts as on.
        return prefs().getInt(kKeyStepNotification, 1) != 0;
    }

    @Override
    public void setIsShowStepNotification(boolean isShowStepNotification) {
        prefs().setInt(kKeyStepNotification, isShowStepNotification ? 1 : 0);
    }

    @Override
    public int getCurrentType() {
        return currentType;
    }

    @Override
    public void setCurrentType(int currentType) {
        // Memory only. After a restart the value comes back from getRunIndexType unless
        // saveRunIndexType was called as well.
        this.currentType = currentType;
    }

    @Override
    public void turnOnDeamonRecord() {
        prefs().setInt(kKeyDeamonRecord, 1);
    }

    @Override
    public void turnOffDeamonRecord() {
        prefs().setInt(kKeyDeamonRecord, 0);
    }

    @Override
    public boolean isDeamonRecordSwitch() {
        // Default 1, so recording is on for users who never touched the switch.
        return prefs().getInt(kKeyDeamonRecord, 1) != 0;
    }

    /**
     * Gaode in the Chinese build, Google maps in the international one, until the user picks.
     */
    @Override
    public int locMapType() {
        // The build decides the default only while no map type is stored. Once setMapType runs,
        // the stored value is used.
        return prefs().getInt(kKeyMapType, AppInstance.isInternational() ? ILocationMgr.GMap : ILocationMgr.AMAP);
    }

    @Override
    public void setMapType(int mapType) {
        prefs().setInt(kKeyMapType, mapType);
    }

    @Override
    public int getUserGPSRadius() {
        return prefs().getInt(kKeyGpsRadius, kDefaultGpsRadius);
    }

    @Override
    public void setUserGPSRadius(int gpsRadius) {
        prefs().setInt(kKeyGpsRadius, gpsRadius);
    }

    @Override
    public void saveRunIndexType(int type) {
        prefs().setInt(kKeyRunIndexType, type);
    }

    @Override
    public int getRunIndexType() {
        return prefs().getInt(kKeyRunIndexType, kDefaultRunIndexType);
    }
}
