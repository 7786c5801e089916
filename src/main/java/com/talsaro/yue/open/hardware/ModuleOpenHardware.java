/*
 * Serves as the hardware module: it keeps the plug catalogue in memory, owns the hardware database
 * through a lazily built helper, routes phone events to the bound band and starts step pushes. The
 * four delegates and the step pusher receive this object as their DbSource and reach the database
 * only through db(). The plug lists are filtered copies of one list guarded by the instance lock.
 * buildPlug and addInternalPlug replace an entry with the same package name instead of adding a
 * second one.
 */
package com.talsaro.yue.open.hardware;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.bracelet.device.BaseBraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.yue.open.hardware.ui.ActivityPlugList;
import com.talsaro.yuebase.imodule.IModuleHardwareOpen;
import com.talsaro.yuebase.imodule.base.Status;
import com.talsaro.yuebase.imodule.hardware.HeartRateDBDelegate;
import com.talsaro.yuebase.imodule.hardware.HeartRateMeasureRecordDelegate;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;
import com.talsaro.yuebase.imodule.hardware.SleepDBDelegate;
import com.talsaro.yuebase.imodule.hardware.StepsDBDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The hardware-open module ModuleHub builds by name: the catalogue of hardware plugs (the built-in
 * ring, watch, treadmill and Misfit plugs plus plugs the registry describes), the plug list screen
 * and the hardware database (hardware_open.db) with its step, sleep and heart rate delegates.
 * Plug type filters use the plug's module type code (Type.toInt()).
 */
public class ModuleOpenHardware extends IModuleHardwareOpen implements HardwareDelegates.DbSource {
    private static final String TAG = "ModuleOpenHardware";

    private final List<IHardwarePlug> plugs = new ArrayList<>();
    private HardwareDbHelper dbHelper;
    private final BandStepsPush bandStepsPush = new BandStepsPush(this);

    /**
     * These are created in field initializers with this, but they only store the reference, so
     * db() isn't called during construction.
     */
    private final StepsDBDelegate stepsDelegate = new HardwareDelegates.Steps(this);
    private final SleepDBDelegate sleepDelegate = new HardwareDelegates.Sleep(this);
    private final HeartRateDBDelegate heartRateDelegate = new HardwareDelegates.HeartRate(this);
    private final HeartRateMeasureRecordDelegate heartRateRecordDelegate = new HardwareDelegates.HeartRateRecord(this);

    /**
     * The helper is built from the app context on first use and then kept; the method is
     * synchronized so two threads can't create two helpers.
     */
    private synchronized HardwareDbHelper helper() {
        if (dbHelper == null) dbHelper = new HardwareDbHelper(ShadowApp.context());
        return dbHelper;
    }

    @Override
    public SQLiteDatabase db() {
        // SQLiteOpenHelper opens the database on the first call and returns the same open instance
        // after that.
        return helper().getWritableDatabase();
    }

    /**
     * The band's data stored before sign-in go to the account now signed in.
     */
    @Override
    public void onLogin() {
        trySyncData();
    }

    /**
     * The live totals belong to the band of the user who left.
     */
    @Override
    public void onLogout() {
        // Clears the live totals of every device and every day; the stored history tables are left
        // untouched.
        db().delete(HardwareDbHelper.kTableRealTimeStep, null, null);
    }

    /**
     * The bound band while its link is up, for an alert whose switch is on; else null.
     */
    private static BraceletControl bandFor(boolean switchOn) {
        // All four conditions must hold: the alert switch is on, a band is bound, the link is up,
        // and the control is a BraceletControl.
        BaseBraceletControl control = BraceletControlManager.getInstance().getControl();
        if (switchOn && Configs.getInstance().isBinded() && Configs.getInstance().isDeviceConnect()
                && control instanceof BraceletControl) {
            return (BraceletControl) control;
        }
        return null;
    }

    /**
     * A notification with a ticker text is a message from an app: the band's message alert,
     * under the "SMS remind" switch (the only message switch).
     */
    @Override
    public void onNewNotification(CharSequence sender, String msg, Bundle data) {
        YDLog.d(TAG, "notification from " + msg);
        // A null sender returns here before any band lookup, and the only switch checked is the
        // SMS one.
        BraceletControl band = sender == null ? null : bandFor(Configs.getInstance().isBleNotifyReceiveSms());
        if (band != null) {
            band.alertMessage();
        }
    }

    /**
     * The ringing call buzzes the band (command 0x36, repeated) as BLEService's PhoneStateReceiver does; the
     * control buzzes once for both.
     */
    @Override
    public void onNewCallIn(Context context, Intent intent) {
        final BraceletControl band = bandFor(Configs.getInstance().isBleNotifyCallStatus());
        if (band != null) {
            // The send runs on its own thread, so the caller returns at once while the band is
            // being buzzed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    band.sendWithDefaultRetry(35);
                }
            }).start();
        }
    }

    @Override
    public void onNewSMSIn(Context context, Intent intent) {
        BraceletControl band = bandFor(Configs.getInstance().isBleNotifyReceiveSms());
        if (band != null) {
            band.alertMessage();
        }
    }

    @Override
    public synchronized List<IHardwarePlug> installedPlugsForType(int type) {
        List<IHardwarePlug> ret = new ArrayList<>();
        // This goes through installedPlugs, so plugs marked kUnInstall are left out, and a plug
        // with a null type never matches.
        for (IHardwarePlug plug : installedPlugs()) {
            if (plug.type() != null && plug.type().toInt() == type) ret.add(plug);
        }
        return ret;
    }

    @Override
    public synchronized List<IHardwarePlug> installedPlugs() {
        List<IHardwarePlug> ret = new ArrayList<>();
        for (IHardwarePlug plug : plugs) {
            // Any plug whose status isn't kUnInstall counts as installed.
            if (plug.status() != Status.kUnInstall) ret.add(plug);
        }
        return ret;
    }

    @Override
    public synchronized List<IHardwarePlug> unInstallPlugs() {
        List<IHardwarePlug> ret = new ArrayList<>();
        for (IHardwarePlug plug : plugs) {
            if (plug.status() == Status.kUnInstall) ret.add(plug);
        }
        return ret;
    }

    @Override
    public synchronized List<IHardwarePlug> unInstallPlugsForType(int type) {
        List<IHardwarePlug> ret = new ArrayList<>();
        for (IHardwarePlug plug : unInstallPlugs()) {
            if (plug.type() != null && plug.type().toInt() == type) ret.add(plug);
        }
        return ret;
    }

    /**
     * plug_cnf is the plug's module info, record its update info (ModuleMgr's order).
     */
    @Override
    public synchronized IHardwarePlug buildPlug(JSONObject plug_cnf, JSONObject record, String macAdress) {
        // Without module info, no plug is built and the catalogue stays as it was.
        if (plug_cnf == null) return null;
        // macAdress is passed to OpenHardwarePlug as its packageName argument, and replace
        // compares plugs by packageName().
        IHardwarePlug plug = new OpenHardwarePlug(plug_cnf, record, macAdress);
        replace(plug);
        return plug;
    }

    @Override
    public synchronized void addInternalPlug(IHardwarePlug plug) {
        if (plug != null) replace(plug);
    }

    /**
     * Replaces the first plug whose package name equals the new one's, keeping that plug's place
     * in the list. A null package name never matches, so such plugs are always appended. Callers
     * must hold the instance lock.
     */
    private void replace(IHardwarePlug plug) {
        for (int i = 0; i < plugs.size(); i++) {
            String pkg = plugs.get(i).packageName();
            if (pkg != null && pkg.equals(plug.packageName())) {
                plugs.set(i, plug);
                return;
            }
        }
        plugs.add(plug);
    }

    @Override
    public String hardwareDBPath() {
        // Only builds the path; the database doesn't have to be open, or even exist yet.
        return ShadowApp.context().getDatabasePath(HardwareDbHelper.kDbName).getAbsolutePath();
    }

    /**
     * The server takes the band's steps through the app's step batch request (BandStepsPush); it
     * has no request for sleep, and nothing to pull that the app's own step pull does not.
     */
    @Override
    public void trySyncData() {
        tryPushSportData();
    }

    @Override
    public void trySyncSportData() {
        tryPushSportData();
    }

    @Override
    public void tryPushSportData() {
        // All three sync entry points end here, and BandStepsPush drops any call made while its
        // request is pending.
        bandStepsPush.push();
    }

    @Override
    public void toActivityPlugList(Context context) {
        Intent intent = new Intent(context, ActivityPlugList.class);
        // Starting an activity from a context that isn't an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAppEnterBackground() {
    }

    @Override
    public void onAppEnterForeground() {
    }

    @Override
    public HeartRateDBDelegate heartRateDBDelegate() {
        return heartRateDelegate;
    }

    @Override
    public HeartRateMeasureRecordDelegate heartRateMesureRecordDBDelegate() {
        return heartRateRecordDelegate;
    }

    @Override
    public SleepDBDelegate sleepDBDelegate() {
        return sleepDelegate;
    }

    @Override
    public StepsDBDelegate stepsDBDelegate() {
        return stepsDelegate;
    }
}
