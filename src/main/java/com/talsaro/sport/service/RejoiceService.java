package com.talsaro.sport.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.run.outer.EventLocationSport;
import com.talsaro.sport.run.outer.IRunCallback;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.stepdetector.StepDetectListener;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.location.IMapTools;
import com.talsaro.yuebase.imodule.sport.IMainServiceBinder;
import com.talsaro.yuebase.imodule.stepdetector.IStepDetectEngine;

import de.greenrobot.event.EventBus;

/**
 * The main sport service (ModuleSport's main service): records the sport a screen starts through
 * EventLocationSport. Outdoor runs, rides and fitness trainings (kinds 0, 3, 4) take GPS fixes from Android's
 * LocationManager into the run's point table and add up the distance; indoor runs (kind 1) count
 * steps through the step detector; every kind counts the time that is not paused. The record row
 * stays in status 4 (recording) with its time and distance kept up to date, so a crash can be
 * recovered; finish sets status 3 (awaiting upload), discard 6. The bound screen gets the progress
 * through the IRunCallback it hands to the binder (onMapNewPoint carries the total distance in
 * metres, as the fitness screen reads it).
 */
public class RejoiceService extends Service implements LocationListener, StepDetectListener {
    private static final String TAG = "RejoiceService";

    /** Extra of a start intent: "pre_loc" warms location up, "cancel_pre_loc" stops that. */
    public static final String kKeyCommand = "command";
    public static final String kCommandPreLoc = "pre_loc";
    public static final String kCommandCancelPreLoc = "cancel_pre_loc";

    private static final long kKindOutdoor = 0L;
    private static final long kKindIndoor = 1L;
    private static final long kKindRiding = 3L;
    private static final long kKindFitness = 4L;

    private static volatile boolean sInLocationSport = false;

    public static boolean isInLocationSport() {
        return sInLocationSport;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRunCallback runCallback;

    private RunObject run;
    private long localId;
    private int costTime;
    private float distance;
    private boolean paused;
    private boolean resumePoint;
    private CGPSPoint lastPoint;
    private int pointCount;
    private boolean locating;
    private boolean preLocating;
    private boolean gotGps;
    private int indoorStepBase;

    private final IMainServiceBinder binder = new IMainServiceBinder() {
        @Override
        public void setRunCallBack(IRunCallback callback) {
            runCallback = callback;
        }
    };

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (run == null) return;
            if (!paused) {
                costTime++;
                if (runCallback != null) {
                    runCallback.onRunTotalTimeChanged(costTime);
                    runCallback.updateDisplay(calories(), distance, costTime);
                }
                // the record row follows every 5 s, so a crash loses little
                if (costTime % 5 == 0) saveProgress(4L);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        runCallback = null;
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent != null ? intent.getStringExtra(kKeyCommand) : null;
        if (kCommandPreLoc.equals(command)) {
            preLocating = true;
            startLocation();
        } else if (kCommandCancelPreLoc.equals(command)) {
            preLocating = false;
            if (run == null) stopLocation();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(ticker);
        stopLocation();
        if (run != null) {
            // still recording: the row stays in status 4 for recovery
            saveProgress(4L);
            RunnerDBHelperV2.getInstance().flushGPSPoint(localId);
        }
        sInLocationSport = false;
        super.onDestroy();
    }

    public void onEventMainThread(EventLocationSport event) {
        YDLog.d(TAG, "event " + event.action);
        switch (event.action) {
            case kStart:
                begin(event.runObject, false);
                break;
            case kRecover:
                begin(event.runObject, true);
                break;
            case kPause:
                if (run != null && !paused) {
                    paused = true;
                    saveProgress(4L);
                }
                break;
            case kRestart:
                if (run != null && paused) {
                    paused = false;
                    resumePoint = true;
                }
                break;
            case kFinish:
                end(3L);
                break;
            case kDiscard:
                end(6L);
                break;
            default:
                break;
        }
    }

    private void begin(RunObject runObject, boolean recover) {
        if (runObject == null) return;
        if (run != null && run.getLocal_id() != runObject.getLocal_id()) {
            end(3L);
        }
        run = runObject;
        localId = runObject.getLocal_id();
        paused = false;
        lastPoint = null;
        gotGps = false;
        pointCount = 0;
        if (recover) {
            costTime = runObject.getCost_time();
            distance = (float) runObject.getDistance();
            resumePoint = true;
        } else {
            costTime = 0;
            distance = 0;
            resumePoint = false;
        }
        sInLocationSport = true;
        Configs.getInstance().saveAppRunningStatus(1);
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
        long kind = runObject.getKind_id();
        if (kind == kKindOutdoor || kind == kKindRiding || kind == kKindFitness) {
            startLocation();
        } else if (kind == kKindIndoor) {
            indoorStepBase = 0;
            try {
                ModuleHub.moduleStepDetector().instance().start(IStepDetectEngine.Usage.kIndoorRun,
                        System.currentTimeMillis() / 1000, this);
                if (runCallback != null) runCallback.onSersorSwitch(true);
            } catch (Throwable e) {
                YDLog.e(TAG, "indoor step detect", e);
            }
        }
    }

    private void end(long status) {
        if (run == null) return;
        handler.removeCallbacks(ticker);
        if (run.getKind_id() == kKindIndoor) {
            try {
                ModuleHub.moduleStepDetector().instance().stop(IStepDetectEngine.Usage.kIndoorRun);
            } catch (Throwable e) {
                YDLog.e(TAG, "indoor step detect", e);
            }
        }
        if (!preLocating) stopLocation();
        RunnerDBHelperV2.getInstance().flushGPSPoint(localId);
        saveProgress(status);
        if (status == 3L) Configs.getInstance().hasNewRun();
        Configs.getInstance().saveAppRunningStatus(0);
        run = null;
        localId = 0;
        sInLocationSport = false;
    }

    private void saveProgress(long status) {
        if (localId <= 0) return;
        run.setCost_time(costTime);
        run.setDistance(distance);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(localId, status, costTime, (long) distance, run.getStatus());
    }

    private int calories() {
        return StepMeterConfig.getInstance().getRunCalories(distance);
    }

    // ---- location

    private void startLocation() {
        if (locating) return;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
            locating = true;
        } catch (Throwable e) {
            // no permission or no GPS provider
            YDLog.e(TAG, "requestLocationUpdates", e);
        }
    }

    private void stopLocation() {
        if (!locating) return;
        locating = false;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(this);
        } catch (Throwable e) {
            YDLog.e(TAG, "removeUpdates", e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        float accuracy = location.hasAccuracy() ? location.getAccuracy() : 0f;
        boolean good = accuracy < SportUserConfig.getInstance().getUserGPSRadius();
        if (runCallback != null) runCallback.onGpsSignChanged(accuracy);
        if (run == null || paused || !good || run.getKind_id() == kKindIndoor) return;

        CGPSPoint point = new CGPSPoint(location.getLatitude(), location.getLongitude());
        point.initBaseInfo(location.getTime() / 1000, accuracy, (float) location.getAltitude());
        int disM = 0;
        if (lastPoint != null && !resumePoint) {
            disM = (int) IMapTools.calculateDistance(lastPoint.longitude, lastPoint.latitude,
                    point.longitude, point.latitude);
            distance += disM;
        }
        float speed = location.hasSpeed() ? location.getSpeed() : 0f;
        point.setExpand((float) location.getAltitude(), speed, resumePoint, (int) distance);
        resumePoint = false;
        lastPoint = point;
        pointCount++;
        RunnerDBHelperV2.getInstance().insertGPSPoint(localId, point, false);

        if (runCallback != null) {
            if (!gotGps) runCallback.onGotGPSLocation();
            runCallback.onLocationChanged(point, accuracy);
            runCallback.onMapNewPoint(point, (int) distance, accuracy, speed);
            runCallback.onCurrentSpeed(speed);
            runCallback.onAltitude(location.getAltitude());
            runCallback.updateDisplay(calories(), distance, costTime);
        }
        gotGps = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (runCallback != null) runCallback.onGpsSignChanged(Float.MAX_VALUE);
    }

    // ---- indoor steps

    @Override
    public void onStepDetected(final int step, long stepIncr, long timestamp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (run == null || paused) {
                    indoorStepBase = step;
                    return;
                }
                int inc = step - indoorStepBase;
                indoorStepBase = step;
                if (inc <= 0) return;
                distance += inc * StepMeterConfig.getInstance().getPerStepMeter();
                run.setSteps(run.getSteps() + inc);
                if (runCallback != null) {
                    runCallback.onSersorDistanc(distance);
                    runCallback.updateDisplay(calories(), distance, costTime);
                }
            }
        });
    }
}
