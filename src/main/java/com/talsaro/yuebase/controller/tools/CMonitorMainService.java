/*
 * Keeps the main sport service alive from a given Context. tryStartMonitor schedules a periodic
 * persisted job for CMainJobService and binds to the main service. Once connected, a death
 * recipient is linked to the binder. When the binder dies or the connection drops,
 * IMainService.start2 is called to start the service again. Failures are logged or swallowed, so
 * callers never see exceptions.
 */
package com.talsaro.yuebase.controller.tools;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.YDLog;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IMainService;

public class CMonitorMainService {
    /**
     * Used for binding and scheduling. It must stay valid for as long as the binding is held.
     */
    Context mContext;
    CMainServiceDeath mCMainServiceDeath = new CMainServiceDeath();

    private ServiceConnection mMainServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            try {
                // If the remote process has already died, this throws and only the trace is
                // printed. No restart follows from this path.
                serviceBinder.linkToDeath(mCMainServiceDeath, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service process goes away while still bound. The restart here does not
            // wait for the system to reconnect.
            try {
                IMainService.start2(ShadowApp.context());
            } catch (Throwable e) {
                YDLog.e("CMonitorMainService", "bindMainService", e);
            }
        }
    };

    /**
     * Inner class, so it can only be created from within this monitor.
     */
    class CMainServiceDeath implements IBinder.DeathRecipient {

        private CMainServiceDeath() {}

        @Override
        public void binderDied() {
            // The system calls binderDied on a binder thread, not on the main thread.
            try {
                IMainService.start2(ShadowApp.context());
            } catch (Throwable t) {
            }
        }

    }

    public CMonitorMainService(Context context) {
        mContext = context;
    }

    /**
     * Schedules the job first, then binds. Calling again binds again, but the job is scheduled
     * only once per instance.
     */
    public void tryStartMonitor() {
        startMainJoibService();
        bindMainService();
    }

    private void bindMainService() {
        try {
            Intent intent = new Intent(mContext, ModuleHub.moduleSport().getMainService());
            mContext.bindService(intent, mMainServiceConnect, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            YDLog.e("CMonitorMainService", "bindMainService", e);
        }
    }

    /**
     * An instance field, unlike the static builder in CMainJobService. Each monitor instance
     * schedules job id 1 once.
     */
    JobInfo.Builder mJobBuilder = null;
    private void startMainJoibService() {
        // JobScheduler exists only from API 21, so older devices rely on binding alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (mJobBuilder == null) {
                    JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    boolean isSoftWareStep = true;
                    try {
                        isSoftWareStep = ModuleHub.moduleStepDetector().isSoftwareStep();
                    } catch (Throwable t) {
                    }
                    mJobBuilder = new JobInfo.Builder(1, new ComponentName(mContext.getPackageName(), CMainJobService.class.getName()));
                    mJobBuilder.setPersisted(true);
                    // Same period rule as CMainJobService: one minute for software steps,
                    // otherwise thirty minutes.
                    long d = isSoftWareStep ? 60000 : 30 * 60 * 1000;
                    mJobBuilder.setPeriodic(d);
                    jobScheduler.schedule(mJobBuilder.build());
                }
            }catch (Throwable t){}
        }

    }
}
