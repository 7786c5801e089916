/*
 * Tests the recycle bin. Runs are written straight into the local database with a status: status 6
 * puts a run in the bin, while a status-3 ride stays out. The bin lists only the deleted run.
 * Confirming the row restores it, after which the bin shows its empty view, the run reappears in
 * the record list, and a report to the server carries its distance. A deleted run that covered no
 * distance is never listed.
 */
package com.talsaro.sport.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.run.outer.OtherRunRecordActivity;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ServerRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The recycle bin (opened from the settings screen) lists deleted runs; confirming a row
 * restores it (status 3) and pushes it to the server.
 */
public class HistoryRubbishTest extends AppTestBase {

    /**
     * Creates the run, sets its distance and a 600 s cost time, writes it to the local table and
     * then sets its status. The status is set after the write, so it is not lost in the write.
     */
    private static RunObject storedRun(long kind, int meters, long status) {
        RunObject run = RunDbHelper.createNewSport(kind, 0);
        run.setDistance(meters);
        run.setCost_time(600);
        RunnerDBHelperV2.getInstance().updateLocalTable(run.getLocal_id(), run);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(run.getLocal_id(), status);
        return run;
    }

    @Test
    public void aDeletedRunIsListedAndRestored() throws Exception {
        final int uid = ProfileSteps.signIn();
        RunObject deleted = storedRun(0L, 2400, 6L);
        storedRun(3L, 5000, 3L);                         // a kept ride: not in the bin

        RubbishActivity bin = Robolectric.buildActivity(RubbishActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), RubbishActivity.class)).setup().get();
        ListView list = (ListView) bin.findViewById(R.id.listview);
        ProfileSteps.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, bin.findViewById(R.id.listview_no_data).getVisibility());

        // The click passes a null view at position 0, and the confirm dialog it opens is then
        // accepted with its right button.
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sports_dialog_right).performClick();
        // Idling the main looper lets the restore finish before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The count is summed over statuses 3, 7 and 2, so the check holds whichever of these the
        // restored run has reached by the time the database is read.
        assertEquals(1, RunnerDBHelperV2.getInstance().getLocalDataByStatus(3L, 0L).size()
                + RunnerDBHelperV2.getInstance().getLocalDataByStatus(7L, 0L).size()
                + RunnerDBHelperV2.getInstance().getLocalDataByStatus(2L, 0L).size());
        ProfileSteps.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, bin.findViewById(R.id.listview_no_data).getVisibility());
        OtherRunRecordActivity records = Robolectric.buildActivity(OtherRunRecordActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), OtherRunRecordActivity.class)).setup().get();
        String shown = ProfileSteps.texts(records.getWindow().getDecorView());
        // The 2400 m run is expected to appear as "2.40|" in the record list's text.
        assertTrue(shown, shown.contains("2.40|"));           // the restored run is back in the record list
        // Scans every request the server received for a report from this user with distance
        // exactly 2400.
        ProfileSteps.until(() -> {
            for (ServerRequest r : server.received()) {
                if ("/sport/report_runner_info".equals(r.path) && String.valueOf(uid).equals(r.param("user_id"))
                        && r.param("distance") != null && Double.parseDouble(r.param("distance")) == 2400) return true;
            }
            return false;
        });
    }

    @Test
    public void shortDeletedRunsAreNotListed() throws Exception {
        ProfileSteps.signIn();
        // A zero-distance run in status 6 stays out of the list, and the non-empty no-data view
        // shows instead.
        storedRun(0L, 0, 6L);                            // nothing covered: nothing to restore
        // Unlike the test above, this one builds the activity with its default intent.
        RubbishActivity bin = Robolectric.buildActivity(RubbishActivity.class).setup().get();
        ProfileSteps.until(() -> bin.findViewById(R.id.listview_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) bin.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(((TextView) bin.findViewById(R.id.listview_no_data)).getText().length() > 0);
    }
}
