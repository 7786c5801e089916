/*
 * Drives another user's profile screen against the fake server and checks that following and
 * unfollowing change what the screen shows. The test signs in, confirms that the user's own
 * profile hides the follow block, then registers a second user who posts one topic. The second
 * user's page is then opened three times in turn. Each new activity loads from the server again,
 * so a changed fans count proves the server stored the follow and not just that the button
 * toggled. The follow button is the same view throughout and flips between add and cancel, which
 * the oper_type sent to /sport/user_follow shows.
 */
package com.talsaro.sport.person;

import static com.talsaro.testing.ProfileSteps.post;
import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.register;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Another user's profile, follow and unfollow. */
public class ProfileViewTest extends AppTestBase {

    /**
     * Builds a fresh activity through create, start and resume, with the profile's user id in the
     * intent extra, so each call reloads the page rather than reusing an earlier one.
     */
    private static PersonInfoDisplayActivity open(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoDisplayActivity.class);
        intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, userId);
        return Robolectric.buildActivity(PersonInfoDisplayActivity.class, intent).setup().get();
    }

    /**
     * Casts straight to TextView, so an id that points at any other kind of view fails with
     * ClassCastException instead of a failed assertion.
     */
    private static String text(PersonInfoDisplayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileFollowThenUnfollowChangesTheCounts() throws Exception {
        final int me = signIn("13800000001", "我");
        final PersonInfoDisplayActivity mine = open(me);
        // The name is filled in by the load, so the test waits on it before checking layout that
        // depends on whose profile this is.
        until(() -> "我".equals(text(mine, R.id.person_name)));
        // On the signed-in user's own profile the follow block is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.person_info_other_person).getVisibility());
        final int other = register("13800000002", "secret2", "晨跑者");
        // Gives the second user exactly one topic, which the dynamic count on their page must show
        // as "1".
        post("/circle/add_dynamic_topic", "user_id", other, "dynamic_type", 0, "content", "晨跑打卡");

        final PersonInfoDisplayActivity page = open(other);
        // Also waits until the page has sent at least one /sport/user_follow request, so the
        // follow state is loaded before the hint text "加关注" is asserted.
        until(() -> "晨跑者".equals(text(page, R.id.person_name)) && "0".equals(text(page, R.id.fans_num_show))
                && "1".equals(text(page, R.id.txt_dynamic_num))   // the topic they posted
                && server.lastRequest("/sport/user_follow") != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.person_info_other_person).getVisibility());
        assertEquals("加关注", text(page, R.id.person_info_tx_hint));

        // The first tap follows: the hint turns to "已关注" and the latest request carries
        // add_follow.
        page.findViewById(R.id.person_info_add).performClick();
        until(() -> "已关注".equals(text(page, R.id.person_info_tx_hint)));
        assertEquals("add_follow", server.lastRequest("/sport/user_follow").param("oper_type"));
        // Reopening reloads from the server, so a fans count of 1 shows the follow was stored
        // there.
        final PersonInfoDisplayActivity again = open(other);
        until(() -> "1".equals(text(again, R.id.fans_num_show)) && "已关注".equals(text(again, R.id.person_info_tx_hint)));

        // A second tap on the same button cancels the follow, and the count falls back to 0 on the
        // next open.
        again.findViewById(R.id.person_info_add).performClick();
        until(() -> "加关注".equals(text(again, R.id.person_info_tx_hint)));
        assertEquals("cancel_follow", server.lastRequest("/sport/user_follow").param("oper_type"));
        final PersonInfoDisplayActivity third = open(other);
        until(() -> "0".equals(text(third, R.id.fans_num_show)) && "晨跑者".equals(text(third, R.id.person_name)));
    }
}
