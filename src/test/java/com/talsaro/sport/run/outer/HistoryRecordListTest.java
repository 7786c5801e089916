/*
 * Exercises the record list for three sources: the signed-in user's runs written straight into the
 * local database, another user's rides fetched from the test server, and a launch with no extras.
 * Local records are made with RunDbHelper.createNewSport, filled in, and saved through
 * RunnerDBHelperV2's local and remote tables before the activity is built. Assertions read the
 * window's visible texts, and the server's request log shows whether the list went to the network.
 */
package com.talsaro.sport.run.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.outer.listenner.KindId;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yue.record_review.ActivityRecordReview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ServerRequest;

/**
 * A user's record list (OtherRunRecordActivity, as PersonInfoDisplayActivity opens it): the signed-in
 * user's runs from the local store, another user's from the server; a row opens the record's review.
 */
public class HistoryRecordListTest extends AppTestBase {

    /**
     * Leaves out the kindid extra when kind is null, so the screen uses its own default kind;
     * user_id is always set.
     */
    private static Intent listIntent(int userId, Integer kind) {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), OtherRunRecordActivity.class);
        intent.putExtra("user_id", userId);
        if (kind != null) intent.putExtra("kindid", kind);
        return intent;
    }

    @Test
    public void ownRunsAreListedAndARowOpensItsReview() throws Exception {
        int uid = ProfileSteps.signIn();
        // This record gets distance 5230 m and 1830 s. The local table takes the figures, and the
        // remote table is given 2. Only the record given 6 below is expected to drop out.
        RunObject run = RunDbHelper.createNewSport(0L, 0);
        run.setDistance(5230);
        run.setCost_time(1830);
        RunnerDBHelperV2.getInstance().updateLocalTable(run.getLocal_id(), run);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(run.getLocal_id(), 2L);
        RunObject deleted = RunDbHelper.createNewSport(0L, 0);
        deleted.setDistance(2400);
        RunnerDBHelperV2.getInstance().updateLocalTable(deleted.getLocal_id(), deleted);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(deleted.getLocal_id(), 6L);   // in the recycle bin

        OtherRunRecordActivity list = Robolectric.buildActivity(OtherRunRecordActivity.class, listIntent(uid, null))
                .setup().get();
        String shown = ProfileSteps.texts(list.getWindow().getDecorView());
        // 5230 m becomes 5.23 in the row and 5.2 in the total, and 1830 s is 30 min 30 s, hence
        // 00:30:30. The trailing | keeps the total's 5.2| from matching inside the row's 5.23|.
        assertTrue(shown, shown.contains("5.23|"));           // the row's kilometres
        assertTrue(shown, shown.contains("00:30:30"));        // the row's duration
        assertTrue(shown, shown.contains("5.2|"));            // the total at the top
        assertTrue(shown, !shown.contains("2.40|"));          // the deleted run is neither listed nor counted

        // findViewById returns the first item_run, which here is the only listed run. Its click
        // must start the review, which is captured from the list's shadow rather than launched.
        View row = list.findViewById(R.id.item_run);
        row.performClick();
        Intent review = shadowOf(list).getNextStartedActivity();
        assertNotNull(review);
        assertEquals(ActivityRecordReview.class.getName(), review.getComponent().getClassName());
        // The review is built from the captured intent, so it sees exactly the extras the row
        // passed. It must show the kind label together with the 5.23 km and 00:30:30 figures.
        Activity reviewScreen = Robolectric.buildActivity(ActivityRecordReview.class, review).setup().get();
        String reviewed = ProfileSteps.texts(reviewScreen.getWindow().getDecorView());
        assertTrue(reviewed, reviewed.contains("户外跑步") && reviewed.contains("5.23 公里")
                && reviewed.contains("00:30:30"));
    }

    @Test
    public void anotherUsersRidesComeFromTheServer() throws Exception {
        ProfileSteps.signIn();
        int other = ProfileSteps.register("13900021021", "secret1", "Rider");
        long now = System.currentTimeMillis() / 1000;
        ProfileSteps.post("/sport/report_runner_info", "user_id", String.valueOf(other), "kind_id", "3",
                "distance", "12400", "cost_time", "2400", "time", String.valueOf(now));

        // The kind extra is KindId.bicycle.ordinal(), and the request check below expects it to go
        // out as kind_id 3, the same kind the record was posted with.
        OtherRunRecordActivity list = Robolectric.buildActivity(OtherRunRecordActivity.class,
                listIntent(other, KindId.bicycle.ordinal())).setup().get();
        // Rows appear only after the server answers, so the test polls for the first one.
        ProfileSteps.until(() -> list.findViewById(R.id.item_run) != null);
        String shown = ProfileSteps.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("12.40|") && shown.contains("骑行"));
        assertEquals(View.GONE, list.findViewById(R.id.run_list_item_grey).getVisibility());   // no review for others
        boolean asked = false;
        for (ServerRequest r : server.received()) {
            asked |= "/sport/get_runner_info".equals(r.path) && String.valueOf(other).equals(r.param("user_id"))
                    && "3".equals(r.param("kind_id"));
        }
        assertTrue(asked);
    }

    @Test
    public void noExtrasMeanTheSignedInUsersRunsOnly() throws Exception {
        ProfileSteps.signIn();
        RunObject ride = RunDbHelper.createNewSport(3L, 0);
        ride.setDistance(8800);
        ride.setCost_time(1200);
        RunnerDBHelperV2.getInstance().updateLocalTable(ride.getLocal_id(), ride);
        // Counts the requests so far, so that only requests sent after this point are checked and
        // those made while signing in are ignored.
        int before = server.received().size();
        OtherRunRecordActivity list = Robolectric.buildActivity(OtherRunRecordActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), OtherRunRecordActivity.class)).setup().get();
        String shown = ProfileSteps.texts(list.getWindow().getDecorView());
        // The local ride has kind 3 and 8800 m, which would show as 8.80. With no kindid the list
        // shows runs only, so it has no row at all.
        assertTrue(shown, !shown.contains("8.80"));          // a ride is not a run
        assertEquals(null, list.findViewById(R.id.item_run));
        for (ServerRequest r : server.received().subList(before, server.received().size())) {
            assertTrue(r.path, !"/sport/get_runner_info".equals(r.path));   // own records are local
        }
    }
}
