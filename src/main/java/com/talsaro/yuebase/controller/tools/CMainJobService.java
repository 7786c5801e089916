/*
 * Job that, each time it runs, makes sure a periodic persisted job for itself is scheduled and
 * restarts the main sport service. The work runs on an AsyncTask so the main thread is not
 * blocked. When the task finishes, it reports completion and asks for the job to be rescheduled.
 */
package com.talsaro.yuebase.controller.tools;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IMainService;

@TargetApi(21)
public class CMainJobService extends JobService {

    /**
     * A static nested class, so the task keeps only the explicit service reference.
     */
    private static class CAsyncExecJobService extends AsyncTask<JobParameters, Void, JobParameters>{

        final CMainJobService mJobService;

        public CAsyncExecJobService(CMainJobService service){
            mJobService = service;
        }

        @Override
        protected JobParameters doInBackground(JobParameters... params) {
            try {
                mJobService.startMainJoibService();
                IMainService.start2(ShadowApp.context());
                ModuleHub.moduleSport().iMainService();
                IMainService.start2(ShadowApp.context());
            }catch (Throwable e){}
            return params[0];
        }

        @Override
        protected void onPostExecute(JobParameters jobParameters) {
            super.onPostExecute(jobParameters);
            // Passing true asks the scheduler to reschedule this run with its backoff policy.
            mJobService.jobFinished(jobParameters, true);
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning true tells the system the work continues on another thread until jobFinished
        // is called.
        new CAsyncExecJobService(this).execute(jobParameters);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }

    /**
     * Static, so scheduling happens at most once per process. CMonitorMainService schedules this
     * same service under id 1, so that job and this one with id 2 are separate jobs.
     */
    private static JobInfo.Builder mJobBuilder = null;
    private void startMainJoibService() {
        try {
            if (mJobBuilder == null) {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                boolean isSoftWareStep = true;
                try {
                    isSoftWareStep = ModuleHub.moduleStepDetector().isSoftwareStep();
                } catch (Throwable t) {
                }
                mJobBuilder = new JobInfo.Builder(2, new ComponentName(this.getPackageName(), CMainJobService.class.getName()));
                mJobBuilder.setPersisted(true);
                // One minute for software step counting, otherwise thirty minutes. On API 24 and
                // later the scheduler raises periods under fifteen minutes to that minimum.
                long d = isSoftWareStep ? 60000 : 30 * 60 * 1000;
                mJobBuilder.setPeriodic(d);
                jobScheduler.schedule(mJobBuilder.build());
            }
        }catch (Throwable e){}
    }
}
