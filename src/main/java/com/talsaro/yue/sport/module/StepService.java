/*
 * Holds today's step total as a base read from two stores plus the increments detected since that
 * read. A change of day triggers a save and reload. Commands arrive as int actions in
 * onStartCommand. Binding also starts counting and returns a binder for reading the count and
 * registering listeners. Shared count fields are guarded by the service's monitor because binder
 * calls arrive on binder threads.
 */
package com.talsaro.yue.sport.module;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.run.deamon.db.DeamonFootDBHelper;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.stepdetector.StepDetectListener;
import com.talsaro.yue.aidl.IServiceAutoStepInterface;
import com.talsaro.yue.aidl.IStepCountListener;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IStepService;
import com.talsaro.yuebase.imodule.stepdetector.IStepDetectEngine;

/**
 * Counts walking steps in the background through the step detector module, stores them in the
 * daemon step database (sections pushed later by StepsPushImp), keeps today's count in the step
 * database and tells the screens: the broadcast kActionDayStepCountChanged and the bound
 * IStepCountListeners.
 */
public class StepService extends Service implements StepDetectListener {
    private static final String TAG = "StepService";

    /**
     * RemoteCallbackList tracks clients across processes and drops those whose process dies.
     */
    private final RemoteCallbackList<IStepCountListener> listeners = new RemoteCallbackList<>();
    /**
     * Prevents starting or stopping the detector twice; it is set only after the engine start
     * succeeds, so a failed start can be retried.
     */
    private boolean counting = false;
    /**
     * Controls only the broadcast; bound listeners are told regardless.
     */
    private boolean notifyStepChanged = true;

    /** Today's count when last read from the databases, and the steps detected since. */
    private int baseCount;
    private int sinceReload;
    /**
     * Start of the day that baseCount belongs to; a different day start marks the count as stale.
     */
    private long dayBegin;

    private final IServiceAutoStepInterface.ServiceAutoStepStub binder = new IServiceAutoStepInterface.ServiceAutoStepStub() {
        @Override
        public void registerListener(IStepCountListener listener) throws RemoteException {
            // Null listeners are ignored.
            if (listener != null) listeners.register(listener);
        }

        @Override
        public void unregisterListener(IStepCountListener listener) throws RemoteException {
            if (listener != null) listeners.unregister(listener);
        }

        @Override
        public int getStepCount() throws RemoteException {
            return todayCount();
        }

        @Override
        public void saveRecord(String tag) throws RemoteException {
            // The tag is unused; this only saves the daemon store.
            DeamonFootDBHelper.getInstance().saveStep();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads today's base before any command or binding can ask for the count.
        reload();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding starts detection even without a start command.
        startCounting();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or a missing action is treated as a start.
        int action = intent != null ? intent.getIntExtra(StepServiceImp.kKeyAction, IStepService.kActionStart)
                : IStepService.kActionStart;
        switch (action) {
            case IStepService.kActionStart:
                startCounting();
                break;
            case IStepService.kActionStop:
                stopCounting();
                stopSelf();
                // NOT_STICKY keeps the system from recreating the service after a stop.
                return START_NOT_STICKY;
            case IStepService.kActionRestart:
                // The detector is stopped and restarted around the reload, so counting resumes on
                // the fresh base.
                stopCounting();
                reload();
                startCounting();
                break;
            case IStepService.kActionCheckStepDb:
                // The daemon store is saved first so the reload reads the latest detected steps.
                DeamonFootDBHelper.getInstance().saveStep();
                reload();
                notifyCount();
                break;
            case IStepService.kActionCheckLocalStepDb:
            case IStepService.kActionUpdateStepCount:
                reload();
                notifyCount();
                break;
            case IStepService.kActionResetSensor:
                engine().resetSensor();
                break;
            case IStepService.kActionStartNotifyStepChanged:
                notifyStepChanged = true;
                notifyCount();
                break;
            case IStepService.kActionStopNotifyStepChanged:
                notifyStepChanged = false;
                break;
        }
        // Every other action, including unknown ones, keeps the service sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopCounting();
        listeners.kill();
        super.onDestroy();
    }

    private IStepDetectEngine engine() {
        return ModuleHub.moduleStepDetector().instance();
    }

    private void startCounting() {
        if (counting) return;
        try {
            // The detector start time is passed in seconds.
            engine().start(IStepDetectEngine.Usage.kAutoStepDetect, System.currentTimeMillis() / 1000, this);
            counting = true;
        } catch (Throwable e) {
            YDLog.e(TAG, "start step detect", e);
        }
    }

    private void stopCounting() {
        if (!counting) return;
        // Cleared before the engine call, so a failing stop still marks the service idle; the save
        // runs in either case.
        counting = false;
        try {
            engine().stop(IStepDetectEngine.Usage.kAutoStepDetect);
        } catch (Throwable e) {
            YDLog.e(TAG, "stop step detect", e);
        }
        DeamonFootDBHelper.getInstance().saveStep();
    }

    /**
     * Today's count is the larger of the step database's day (server and band data) and the
     * detected steps stored today.
     */
    private synchronized void reload() {
        long now = System.currentTimeMillis();
        dayBegin = TimeUtil.dayBeginningOf(now);
        int stored = 0;
        int detected = 0;
        try {
            stored = StepDBHelper.getInstance(this).getDayStep(now);
        } catch (Throwable e) {
            YDLog.e(TAG, "read step db", e);
        }
        try {
            detected = DeamonFootDBHelper.getInstance().getDaySteps(dayBegin);
        } catch (Throwable e) {
            YDLog.e(TAG, "read daemon step db", e);
        }
        // With 5200 steps stored and 4800 detected, the base is 5200 and new detections add on
        // top. sinceReload restarts at 0 because the base already holds what was stored.
        baseCount = Math.max(stored, detected);
        sinceReload = 0;
        TodayAchievement.setTodayDisplayUserStepCount(baseCount);
    }

    private synchronized int todayCount() {
        // The first call on a new day saves and reloads, so the count starts from the new day's
        // stores instead of adding to yesterday's total.
        if (TimeUtil.dayBeginningOf(System.currentTimeMillis()) != dayBegin) {
            DeamonFootDBHelper.getInstance().saveStep();
            reload();
        }
        return baseCount + sinceReload;
    }

    @Override
    public void onStepDetected(int step, long stepIncr, long timestamp) {
        // Zero or negative increments are ignored.
        if (stepIncr <= 0) return;
        long nowMillis = System.currentTimeMillis();
        // Called for its day-change check, so an increment just after midnight lands on the new
        // day's base.
        todayCount();
        DeamonFootDBHelper.getInstance().stepInc((int) stepIncr, nowMillis, nowMillis);
        int today;
        // The add and the read share the monitor, so a concurrent reload cannot reset sinceReload
        // between them.
        synchronized (this) {
            sinceReload += (int) stepIncr;
            today = baseCount + sinceReload;
        }
        TodayAchievement.setTodayDisplayUserStepCount(today);
        try {
            // A failed write is logged, and the in-memory count and notifications still go ahead.
            StepDBHelper.getInstance(this).setToadyStep(today);
        } catch (Throwable e) {
            YDLog.e(TAG, "write step db", e);
        }
        notifyCount();
    }

    private synchronized void notifyCount() {
        // Holding the monitor serializes notifications, and todayCount may reload first on a new
        // day.
        int today = todayCount();
        if (notifyStepChanged) {
            Intent intent = new Intent(IStepService.kActionDayStepCountChanged);
            // setPackage keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra(IStepService.kKeyTodayStepCount, today);
            sendBroadcast(intent);
        }
        // beginBroadcast must be paired with finishBroadcast; the catch in the loop keeps one dead
        // client from skipping it.
        int n = listeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                listeners.getBroadcastItem(i).onStepCountChanged(today);
            } catch (RemoteException e) {
                // the client is gone; RemoteCallbackList drops it
            }
        }
        listeners.finishBroadcast();
    }
}
