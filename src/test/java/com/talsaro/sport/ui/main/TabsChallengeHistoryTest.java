/*
 * Joins a signed-in user to challenge 7001 on the test server, then opens the challenge tab and
 * taps its record button. The activity that button starts is built from its own intent, whatever
 * its class. The test waits until the joined challenge's title shows there and the user's
 * challenges were requested from the server.
 */
package com.talsaro.sport.ui.main;

import static com.talsaro.testing.ProfileSteps.post;
import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.texts;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The challenge tab's record button opens the history of the challenges the user joined. */
public class TabsChallengeHistoryTest extends AppTestBase {

    @Test
    public void recordButtonListsTheJoinedChallenge() throws Exception {
        int uid = signIn("13700000001", "挑战者");
        // Code 0 is the server's answer for an accepted join.
        assertEquals(0, post("/sport/join_group_run", "user_id", "" + uid, "group_run_id", "7001").getInt("code"));
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        main.findViewById(R.id.tab_main_group_run).performClick();
        ((FrameLayout) main.findViewById(R.id.content)).getChildAt(0).findViewById(R.id.btn_challenge_record).performClick();
        // The class to build is read from the intent's component, so the test follows whatever
        // screen the button starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        final Activity history = Robolectric.buildActivity(type, next).setup().get();
        // Polls until the joined challenge's title appears; the list fills in after the server
        // answers.
        until(() -> texts(history.getWindow().getDecorView()).contains("七天跑二十公里"));
        assertTrue(server.lastRequest("/challenge/get_user_group_run_client") != null);
    }
}
