/*
 * Covers the app's wake paths through Robolectric shadows. It checks that the boot broadcast
 * starts the main service by class name, and that building the main screen schedules one periodic
 * CMainJobService job and starts the alarm service. Running that job adds a second pending job and
 * starts the main service from another thread, so both are polled with ProfileSteps.until. It also
 * checks that the wake service stops itself and that a queued statistics event reaches the report
 * endpoint with the signed-in user's id.
 */
package com.talsaro.sport.controller.deamon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yue.statistics.YDStatistics;
import com.talsaro.yuebase.controller.tools.CMainJobService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The boot receiver, the main screen's monitor and job service, and the wake service. */
public class SocialWakeTest extends AppTestBase {

    private static final String kMainService = "com.talsaro.sport.service.RejoiceService";

    /**
     * Drains the shadow's started-service queue until a start with the given class name appears,
     * or returns null when the queue runs out. Entries it passes over are consumed, so a later
     * call will not see them.
     */
    private static Intent nextServiceStarted(Application app, String className) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (className.equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void bootCompletedStartsTheMainService() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so a start left over from application setup cannot satisfy the check.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(nextServiceStarted(app, kMainService) != null);
    }

    @Test
    public void mainScreenSchedulesTheJobWhichRestartsTheMainService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(TabSlimActivity.class).setup();
        ShadowLooper.idleMainLooper();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Exactly one pending job after the main screen's setup, and it must be periodic and
        // target CMainJobService.
        assertEquals(1, jobs.size());
        assertEquals(CMainJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());
        assertTrue(nextServiceStarted(app, AlarmServiceName.NAME) != null);

        // Cleared before running the job so the main service start found below can only come from
        // the job.
        shadowOf(app).clearStartedServices();
        CMainJobService job = Robolectric.buildService(CMainJobService.class).create().get();
        // JobParameters has no public constructor, so the shadow builds an instance. A true return
        // means the job's work goes on after onStartJob returns.
        assertTrue(job.onStartJob(Shadow.newInstanceOf(JobParameters.class)));
        ProfileSteps.until(() -> scheduler.getAllPendingJobs().size() == 2);
        // the job's task starts the service after it reschedules, on its own thread
        ProfileSteps.until(() -> nextServiceStarted(app, kMainService) != null);
    }

    @Test
    public void wakeServicePushesTheStatisticsAndStops() throws Exception {
        // signIn returns the user id, which the report request's user_id parameter must match.
        int me = ProfileSteps.signIn("13800005001", "我");
        // One event is queued so the batch report has something to send; its name is what the
        // actions parameter is checked for.
        YDStatistics.onEventCompatible("wake_check", "{\"data\":\"1\"}");
        ServiceController<ServiceWakeMainProcess> wake = Robolectric.buildService(ServiceWakeMainProcess.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceWakeMainProcess.class)).create().startCommand(0, 1);
        // The service stops itself within startCommand, yet the upload is seen only afterwards, so
        // the report is sent after the stop.
        assertTrue(shadowOf(wake.get()).isStoppedBySelf());
        ProfileSteps.until(() -> server.lastRequest("/ydreport/report_batch") != null);
        assertEquals(String.valueOf(me), server.lastRequest("/ydreport/report_batch").param("user_id"));
        assertTrue(server.lastRequest("/ydreport/report_batch").param("actions").contains("wake_check"));
    }

    /** The alarm service the main screen starts. */
    private static final class AlarmServiceName {
        static final String NAME = "com.talsaro.sport.main.AlarmService";
    }
}
