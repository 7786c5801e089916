/*
 * Runs guided trainings with the platform SoundPool replaced by AssetSoundPool, so each clip the
 * voice player plays is written down by its asset path and compared in order with an expected
 * list. The pool only receives an AssetFileDescriptor, so the shadow turns its start offset back
 * into a path through an index of assets/voice built on first use. Time moves by advancing the
 * paused main looper, and the main screen is started first so the finished day's report reaches
 * the server, where its request is checked.
 */
package com.talsaro.sport.ui.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.fitness.db.FitnessDbHelper;
import com.talsaro.sport.fitness.db.FitnessRecord;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.push.PushActivityLauncher;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ServerRequest;

/**
 * The voice prompts of a guided training: the clips the training's own voice player loads from
 * assets/voice and plays, in order, and the finished training's report reaching the server.
 */
@Config(shadows = FitnessVoiceTest.AssetSoundPool.class)
public class FitnessVoiceTest extends AppTestBase {

    /**
     * The device's sound pool: a clip loaded from an asset is known by its asset path, reported
     * loaded after load returns, and each play is written down.
     */
    @Implements(SoundPool.class)
    public static class AssetSoundPool extends ShadowSoundPool {
        /**
         * Shared by every shadow instance and kept between tests, so setUp clears it.
         */
        static final List<String> played = new ArrayList<>();
        /**
         * Sound ids belong to one pool, so each shadow keeps its own map from id to path.
         */
        private final Map<Integer, String> clips = new HashMap<>();

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            // Resolves the path, loads it through the path-based load of ShadowSoundPool to get an
            // id and remembers the pair; the loaded notice is posted to the main looper, so the
            // listener hears of it only after the caller already holds the id.
            final String path = assetAt(afd.getStartOffset());
            int id = load(path, priority);
            clips.put(id, path);
            new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, true));
            return id;
        }

        @Override
        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
            // A sound id not loaded from an asset gives null, and that null is what gets added.
            played.add(clips.get(soundId));
            return super._play(soundId, left, right, priority, loop, rate, playerIId);
        }

        /** The asset under voice/ that starts at this offset of the packaged assets. */
        private static String assetAt(long offset) {
            // The index is built once, on the first lookup; an offset not under voice/ returns
            // null.
            if (offsets.isEmpty()) {
                try {
                    index(RuntimeEnvironment.getApplication().getAssets(), "voice");
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return offsets.get(offset);
        }

        private static final Map<Long, String> offsets = new HashMap<>();

        /**
         * Every entry not ending in .mp3 is treated as a folder and searched; clips are keyed by
         * start offset, so two clips at one offset would leave only the later.
         */
        private static void index(AssetManager assets, String dir) throws IOException {
            for (String name : assets.list(dir)) {
                String path = dir + "/" + name;
                if (name.endsWith(".mp3")) {
                    try (AssetFileDescriptor afd = assets.openFd(path)) {
                        offsets.put(afd.getStartOffset(), path);
                    }
                } else {
                    index(assets, path);
                }
            }
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AssetSoundPool.played.clear();
        ProfileSteps.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * For example clips("woman", "5") gives voice/woman/5.mp3; a name may carry a subfolder such
     * as fitness/.
     */
    private static List<String> clips(String voice, String... names) {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add("voice/" + voice + "/" + name + ".mp3");
        }
        return paths;
    }

    /**
     * The training as the day page's Start button opens it, for a day of today, with the main
     * screen (which starts the record uploads) behind it.
     */
    private ActivityStartFitnessTraining openTraining(int fitnessId, int dayIndex) throws Exception {
        // TabSlimActivity hosts the launch because it starts the record uploads; one second lets
        // it settle first.
        Activity host = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        seconds(1);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        PushActivityLauncher.openActivityFromJson(host, "{\"activity\":\"fitness_detail\",\"param\":[{\"fitness_id\":"
                + fitnessId + ",\"day_index\":" + dayIndex + ",\"current_day_time\":" + today.getTimeInMillis() / 1000 + "}]}");
        ActivityDayFitnessPlanDetail day = Robolectric.buildActivity(ActivityDayFitnessPlanDetail.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ProfileSteps.until(() -> day.findViewById(R.id.btn_start_exercise).isEnabled()
                && ((TextView) day.findViewById(R.id.btn_start_exercise)).length() > 0);
        day.findViewById(R.id.btn_start_exercise).performClick();
        Intent training = shadowOf(day).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityStartFitnessTraining.class, training).setup().get();
    }

    @Test
    public void guidedTrainingAnnouncesEachSegmentAndReportsTheFinishedDay() throws Exception {
        // day 1 of "五公里入门": walk 5 minutes, run 10 minutes, rest 5 minutes
        ActivityStartFitnessTraining screen = openTraining(1, 1);

        // the countdown names the first segment and its length
        seconds(20);
        // Twenty seconds cover the countdown and its prompts: start, the segment kind, its length
        // in minutes, then go.
        List<String> expected = clips("woman", "fitness/duanlianjijiangkaishi", "fitness/buxing", "5", "minute",
                "fitness/GO");
        assertEquals(expected, AssetSoundPool.played);

        // three seconds before the walk ends: the next segment; as the run ends: the rest (the
        // training's clock ticks a little slower than one second)
        seconds(305);
        // 305 more seconds reach the end of the walk, and the run is announced with its ten
        // minutes and go.
        expected.addAll(clips("woman", "fitness/jinruxiayixiangduanlian", "fitness/paobu", "10", "minute",
                "fitness/GO"));
        assertEquals(expected, AssetSoundPool.played);
        seconds(630);
        // The rest is announced without a go clip.
        expected.addAll(clips("woman", "fitness/xiuxi", "5", "minute", "fitness/qingbuyaozuoxiaxiuxi"));
        assertEquals(expected, AssetSoundPool.played);

        // the rest runs out: congratulations; stop saves the day and sends it to the server
        seconds(330);
        assertEquals(screen.getString(R.string.congratulate),
                ((TextView) screen.findViewById(R.id.training_time)).getText().toString());
        screen.findViewById(R.id.tarining_stop).performClick();
        assertTrue(screen.isFinishing());
        // Stop stores the day and triggers the upload; the wait covers both the report request and
        // a record under status 2.
        ProfileSteps.until(() -> server.lastRequest("/fitness/report_fitness") != null
                && FitnessDbHelper.getInstance().queryByStatus(2L).size() == 1);
        ServerRequest report = server.lastRequest("/fitness/report_fitness");
        assertEquals(1, report.intParam("fitness_id", 0));
        assertEquals(1, report.intParam("day_index", 0));
        // the day's time is the run's own clock, a few seconds over the plan here
        assertEquals(1200, report.intParam("cost_time", 0), 10);
        assertTrue(report.intParam("runner_id", 0) > 0);
        // The stored record holds exactly the reported time, about 1200 s, that is 5 + 10 + 5
        // minutes.
        assertEquals(report.intParam("cost_time", 0), FitnessDbHelper.getInstance().queryByStatus(2L).get(0).costTime);
        // Nothing plays after the stop.
        assertEquals(expected, AssetSoundPool.played);
    }

    @Test
    public void englishVoiceCountsOffEveryFiveMinutesAndAnEarlyStopReportsNothing() throws Exception {
        Configs.getInstance().setVoiceType(4);                     // English female, as the settings store it
        // day 1 of "燃脂快走": one walk of 30 minutes
        ActivityStartFitnessTraining screen = openTraining(2, 1);
        seconds(20);
        List<String> expected = clips("ewoman", "fitness/duanlianjijiangkaishi", "fitness/buxing", "30", "minute",
                "fitness/GO");
        assertEquals(expected, AssetSoundPool.played);

        // a long segment: "you have done 5 minutes" after each five minutes
        seconds(300);
        // After 300 s of the 30-minute walk, only the five-minute prompt has been added.
        expected.addAll(clips("ewoman", "fitness/ninyijingpaole", "5", "minute"));
        assertEquals(expected, AssetSoundPool.played);

        // stopped from the notification before the end: discarded, nothing more said or sent
        int reports = reportsReceived();
        screen.onNewIntent(new Intent(app, ActivityStartFitnessTraining.class)
                .putExtra(ActivityStartFitnessTraining.OPERATE_EXTRA, ActivityStartFitnessTraining.OPERATE_STOP));
        assertTrue(screen.isFinishing());
        // 310 s more would pass the walk's ten-minute mark, so an unchanged list shows the stopped
        // training said nothing further.
        seconds(310);
        assertEquals(expected, AssetSoundPool.played);
        boolean discarded = false;
        // Any number of status-6 records is accepted as long as one belongs to plan 2.
        for (FitnessRecord r : FitnessDbHelper.getInstance().queryByStatus(6L)) {
            discarded |= r.fitnessId == 2;
        }
        assertTrue(discarded);
        // No report request arrived after the stop.
        assertEquals(reports, reportsReceived());
    }

    /**
     * Counts report requests of any method over everything the server has received.
     */
    private static int reportsReceived() {
        int n = 0;
        for (ServerRequest r : server.received()) {
            n += r.path.equals("/fitness/report_fitness") ? 1 : 0;
        }
        return n;
    }
}
