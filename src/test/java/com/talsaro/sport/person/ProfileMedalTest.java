/*
 * Exercises ActivityMedal and ActivityMedalBrowse against the test server. The medal pager has two
 * pages: obtained medals and medals not yet obtained. grid finds each page by the
 * FragmentPagerAdapter tag and lays it out so its rows exist. Drawing a finished medal moves it
 * from the second grid to the first, and the browser then shows its title, content and share
 * reward. A refused draw toasts a failure, and a failed list request falls back to the stored
 * list.
 */
package com.talsaro.sport.person;

import static com.talsaro.testing.ProfileSteps.post;
import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Medals list, draw one, browse it. */
public class ProfileMedalTest extends AppTestBase {

    private static ActivityMedal openMedals() {
        // ActivityMedal.start needs a calling activity, so a bare Activity records the intent,
        // which is then replayed to build the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMedal.start(host, false, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMedal.class, intent).setup().get();
    }

    /** The grid of page 0 (obtained) or 1 (not obtained), laid out as on a screen. */
    private static RecyclerView grid(ActivityMedal medals, int page) {
        // the tag FragmentPagerAdapter gives each page
        Fragment shown = medals.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.medal_layout_viewpager + ":" + page);
        RecyclerView grid = (RecyclerView) shown.getView();
        // A RecyclerView only creates its child rows during layout; without this fixed 1080 by
        // 1920 pass, getChildAt would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void listDrawOneAndBrowseIt() throws Exception {
        int me = signIn("13700000001", "跑者");
        // Setting sex and signature completes the profile, which makes the profile medal drawable.
        post("/sport/modify_user_info", "user_id", String.valueOf(me), "sex", "1", "signature", "每天五公里");

        final ActivityMedal medals = openMedals();
        // Before any draw, all three medals are in the not-obtained grid.
        until(() -> grid(medals, 1).getAdapter().getItemCount() == 3);
        assertEquals(0, grid(medals, 0).getAdapter().getItemCount());

        // the medal that may be drawn comes first, with its draw button
        TextView draw = (TextView) grid(medals, 1).getChildAt(0).findViewById(R.id.bn_get_model);
        assertEquals(medals.getString(R.string.medal_activity_medal_get), draw.getText().toString());
        draw.performClick();
        until(() -> medals.getString(R.string.medal_activity_medal_geting_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("profile_complete", server.lastRequest("/sport/operate_user_honor_v2").param("key"));
        // A successful draw moves one medal across: obtained goes from 0 to 1, and not obtained
        // from 3 to 2.
        assertEquals(1, grid(medals, 0).getAdapter().getItemCount());
        assertEquals(2, grid(medals, 1).getAdapter().getItemCount());

        grid(medals, 0).getChildAt(0).findViewById(R.id.image_of_item).performClick();
        Intent browse = shadowOf(medals).getNextStartedActivity();
        ActivityMedalBrowse browser = Robolectric.buildActivity(ActivityMedalBrowse.class, browse).setup().get();
        // The browser opens on the clicked medal, so its current item selects which page fragment
        // to inspect.
        int current = ((android.support.v4.view.ViewPager) browser.findViewById(R.id.medal_browse_viewpager)).getCurrentItem();
        View page = browser.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.medal_browse_viewpager + ":" + current).getView();
        assertEquals("资料达人", ((TextView) page.findViewById(R.id.medal_browse_title)).getText().toString());
        assertEquals("完善昵称、性别和签名", ((TextView) page.findViewById(R.id.medal_browse_content)).getText().toString());
        final TextView share = (TextView) page.findViewById(R.id.medal_browse_share);
        // The share label fills in later, hence the wait instead of a direct read.
        until(() -> browser.getString(R.string.step_share_reward_100).equals(share.getText().toString()));
    }

    @Test
    public void aRefusedDrawSaysSoAndAFailedListFallsBackToTheCache() throws Exception {
        signIn("13700000002", "新人");
        final ActivityMedal medals = openMedals();
        until(() -> grid(medals, 1).getAdapter().getItemCount() == 3);
        // nothing may be drawn yet: the server refuses a draw of an unfinished medal
        medals.drawMedal(medals.medalList.get(1));
        until(() -> medals.getString(R.string.medal_activity_medal_geting_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid(medals, 0).getAdapter().getItemCount());

        // signed out, the list request fails and the medals stored last time are shown
        AppInstance.account().setUid(0);
        final ActivityMedal offline = openMedals();
        until(() -> server.lastRequest("/sport/get_user_honor_v2").param("user_id").equals("0")
                && grid(offline, 1).getAdapter().getItemCount() == 3);
    }
}
