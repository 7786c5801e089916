/*
 * Checks run sync in both directions through the app's push and pull managers and its local run,
 * fitness and step tables. A local run starts with remote status 3, and a push must move it to
 * status 2 with a server runner id. reported reads the server's request log and synced reads the
 * local table. Each test triggers a push or a pull, then waits with ProfileSteps.until until both
 * the server and the local state agree. The pull is checked by posting a run, its path and a step
 * batch directly to the server, then letting the pull manager fill the empty local tables.
 */
package com.talsaro.sport.controller.record.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.fitness.db.FitnessDbHelper;
import com.talsaro.sport.fitness.db.FitnessRecord;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.zip.CRC32;

import server.ServerRequest;

/**
 * Finished runs (and their fitness days) are pushed to the server and marked synced (on the app's push
 * broadcast, and on reconnect after an offline try); a new install pulls the user's runs and steps back.
 */
public class SyncPushPullTest extends AppTestBase {

    /** A step push still loading when a test ends lands in that test, not in the next one's start. */
    @After
    public void pushesLand() throws Exception {
        ProfileSteps.settle();
    }

    /**
     * Stores a run with the given meters and 900 seconds in the local table, then sets its remote
     * status to 3, the status a push picks up. Both updates are keyed by the run's local id.
     */
    private static RunObject finishedRun(int meters) {
        RunObject run = RunDbHelper.createNewSport(0L, 0);
        run.setDistance(meters);
        run.setCost_time(900);
        RunnerDBHelperV2.getInstance().updateLocalTable(run.getLocal_id(), run);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(run.getLocal_id(), 3L);
        return run;
    }

    /**
     * Returns true once the server has received a report_runner_info for that user with the given
     * distance. The distance is parsed as a double, so "3100" and "3100.0" both match 3100.
     * Requests without a distance are skipped before parsing.
     */
    private static boolean reported(int uid, int meters) {
        for (ServerRequest r : server.received()) {
            if ("/sport/report_runner_info".equals(r.path) && String.valueOf(uid).equals(r.param("user_id"))
                    && r.param("distance") != null && Double.parseDouble(r.param("distance")) == meters) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts local runs in status 2, the state a run reaches after a successful push or a pull.
     */
    private static int synced() {
        return RunnerDBHelperV2.getInstance().getLocalDataByStatus(2L, 0L).size();
    }

    @Test
    public void pushBroadcastSendsFinishedRunsAndMarksThemSynced() throws Exception {
        int uid = ProfileSteps.signIn();
        UserInstance.dataPushMgr();                      // the main process's push manager listens
        RunObject run = finishedRun(3100);
        // A fitness record in status 3 tied to the run through localId. After the push,
        // queryByStatus(2L) must return it, so it is marked synced along with the run.
        FitnessRecord training = new FitnessRecord();    // the fitness day that run belongs to
        training.fitnessId = 5;
        training.dayIndex = 2;
        training.localId = run.getLocal_id();
        training.costTime = 900;
        training.distance = 3100;
        training.status = 3;
        FitnessDbHelper.getInstance().insertRecord(training);

        DataPushMgr.mulProcessTryPushRecord();           // as other processes ask for a push
        // Waits for all three effects together: the server has the run, the local run is in status
        // 2, and the fitness record is in status 2.
        ProfileSteps.until(() -> reported(uid, 3100) && synced() == 1
                && FitnessDbHelper.getInstance().queryByStatus(2L).size() == 1);
        ServerRequest fitness = server.lastRequest("/fitness/report_fitness");
        // The fitness report must carry plan id 5 and the runner id the server assigned to the
        // run. It can only carry that id once the run itself has been reported.
        assertEquals(5, fitness.intParam("fitness_id", 0));
        assertEquals(RunnerDBHelperV2.getInstance().getLocalDataByStatus(2L, 0L).get(0).getRunner_id(),
                fitness.intParam("runner_id", 0));
        // No run is left waiting in status 3, and the synced run now has a positive server id.
        assertEquals(0, RunnerDBHelperV2.getInstance().getLocalDataByStatus(3L, 0L).size());
        assertTrue(RunnerDBHelperV2.getInstance().getLocalDataByStatus(2L, 0L).get(0).getRunner_id() > 0);
    }

    @Test
    public void offlinePushWaitsAndReconnectPushes() throws Exception {
        int uid = ProfileSteps.signIn();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ProfileSteps.until(() -> true);
        finishedRun(4200);

        // A push tried while offline must set needPush, leave the run in status 3 and send nothing
        // to the server.
        UserInstance.dataPushMgr().tryPushRecord(true);
        assertTrue(UserInstance.dataPushMgr().needPush);
        assertEquals(1, RunnerDBHelperV2.getInstance().getLocalDataByStatus(3L, 0L).size());
        assertTrue(!reported(uid, 4200));

        // Restoring the network and broadcasting is the only trigger here. With no further call to
        // tryPushRecord, the run must be reported and synced and needPush cleared.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ProfileSteps.until(() -> reported(uid, 4200) && synced() == 1);
        assertTrue(!UserInstance.dataPushMgr().needPush);
    }

    @Test
    public void newInstallPullsRunsAndStepsBack() throws Exception {
        int uid = ProfileSteps.signIn();
        String user = String.valueOf(uid);
        // Server times are in seconds, so the run is dated two hours before now.
        long now = System.currentTimeMillis() / 1000;
        // recorded on the user's other phone
        int runnerId = ProfileSteps.post("/sport/report_runner_info", "user_id", user, "kind_id", "0",
                "runner_id", "0", "distance", "5200", "cost_time", "1800", "status", "0",
                "time", String.valueOf(now - 7200)).getInt("runner_id");
        String detail = new JSONArray().put(new JSONObject().put("time", now - 7200).put("pointId", 1)
                .put("latitude", 39.9).put("longitude", 116.4)).toString();
        // The CRC32 is taken over the UTF-8 bytes of the exact detail string that is sent, and it
        // is posted as detail_crc alongside it.
        CRC32 crc = new CRC32();
        crc.update(detail.getBytes("UTF-8"));
        ProfileSteps.post("/sport/report_runner_path_data", "user_id", user, "runner_id", String.valueOf(runnerId),
                "detail", detail, "detail_crc", String.valueOf(crc.getValue()));
        // One step entry of 4321 steps, dated a minute ago, sent as kind_id 2. After the pull it
        // should count toward today's steps.
        ProfileSteps.post("/sport/report_runner_info_step_batch", "user_id", user, "kind_id", "2", "subtype", "0",
                "steps_array_json", new JSONArray().put(new JSONObject().put("index", 0).put("run_ts", now - 60)
                        .put("cost_time", 600).put("step", 4321)).toString());
        // The local table starts with no synced runs, so a synced run found afterwards can only
        // have come from the pull.
        assertEquals(0, RunnerDBHelperV2.getInstance().getLocalDataByStatus(2L, 0L).size());

        UserInstance.dataPullMgr().tryPull();            // as the main screen does on start
        ProfileSteps.until(() -> synced() == 1);
        List<RunObject> runs = RunnerDBHelperV2.getInstance().getLocalDataByStatus(2L, 0L);
        assertEquals(runnerId, runs.get(0).getRunner_id());
        // getDistance is compared as a double, with a tolerance of 0.5 meters.
        assertEquals(5200, runs.get(0).getDistance(), 0.5);
        // getDayStep for the current time reads today's step total, which must equal the 4321
        // pulled steps.
        assertEquals(4321, StepDBHelper.getInstance(RuntimeEnvironment.getApplication())
                .getDayStep(System.currentTimeMillis()));
    }
}
