/*
 * Checks the invite-friends page: invite relations are seeded on the server, the page is opened,
 * and the test waits for the ranking and banner before it checks totals per inviter and the share
 * flow. Sharing runs from a radio choice and the invite button to a started ActivityInviteShare
 * intent that carries the title and URL. From there the QQ button hands content to SocialShare's
 * controller, whose private list of shared media the test reads by reflection.
 */
package com.talsaro.sport.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.umeng.socialize.media.QQShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The invite-friends page (banner, ranking, my rewards) and its share sheet. */
public class SocialInviteTest extends AppTestBase {

    /** Lays the list out tall enough that every row is bound, as scrolling through it would. */
    private static RecyclerView laidOut(SearchUserActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listPerson);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // At 20000 pixels the banner, ranking and reward sections are all laid out together; with
        // a shorter height, later rows stay unbound and shows would miss them.
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private static boolean shows(View view, String text) {
        return ProfileSteps.findText(view, text) != null;
    }

    /** What the share stand-in was last given to share (it keeps it privately, as Umeng's controller does). */
    private static Object lastShared() throws Exception {
        // Reads the private shareMedia field by reflection and takes its last element, so it
        // depends on that field name and on the list growing with each share; an empty list throws
        // IndexOutOfBoundsException.
        Object controller = SocialShare.getInstance().getmController();
        Field media = controller.getClass().getDeclaredField("shareMedia");
        media.setAccessible(true);
        List<?> list = (List<?>) media.get(controller);
        return list.get(list.size() - 1);
    }

    private static Object field(Object o, String name) throws Exception {
        // Searches only the direct superclass, where the code expects title and targetUrl to be
        // declared; a field declared on the class itself raises NoSuchFieldException.
        Field f = o.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void invitePageShowsRankingAndMyRewardsAndSharesToQq() throws Exception {
        int me = ProfileSteps.signIn("13800002001", "我");
        int afei = ProfileSteps.register("13800002002", "secret2", "阿飞");
        int d = ProfileSteps.register("13800002003", "secret3", "小丁");
        int e = ProfileSteps.register("13800002004", "secret4", "小鹅");
        int c = ProfileSteps.register("13800002005", "secret5", "小晨");
        // Two users invited by 阿飞 and one by the signed-in user give the ranking its counts: 2 for
        // 阿飞 and 1 for the signed-in user.
        ProfileSteps.post("/invite/invite_userid", "user_id", d, "invite_user_id", afei);
        ProfileSteps.post("/invite/invite_userid", "user_id", e, "invite_user_id", afei);
        ProfileSteps.post("/invite/invite_userid", "user_id", c, "invite_user_id", me);

        final SearchUserActivity page = Robolectric.buildActivity(SearchUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class)).setup().get();
        // The reward amount and the banner request arrive separately, so both are awaited before
        // any assertion.
        ProfileSteps.until(() -> shows(laidOut(page), "获得红包5.00元")
                && server.lastRequest("/banner/get_banner") != null);
        RecyclerView list = laidOut(page);
        assertEquals("3", server.lastRequest("/banner/get_banner").param("loc"));
        assertTrue(shows(list, "邀请好友排行榜"));
        View first = ProfileSteps.findText(list, "阿飞");
        assertNotNull(first);
        assertTrue(shows((View) first.getParent(), "邀请好友2人"));
        // Two invites show 10.00 and one invite shows 5.00, which is 5.00 per invited user in this
        // data.
        assertTrue(shows((View) first.getParent(), "获得红包10.00元"));
        assertTrue(shows((View) ProfileSteps.findText(list, "我").getParent(), "邀请好友1人"));
        assertTrue(shows(list, "我的邀请红包"));
        assertTrue(shows(list, "邀请小晨加入"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_invite_banner).getVisibility());

        // The second radio button chooses share text 2, which shows up as the content2 title and
        // as text_type=2 in the share URL.
        page.findViewById(R.id.invite_friends_radio_btn2).performClick();
        page.findViewById(R.id.invite_friends_invite_btn).performClick();
        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityInviteShare.class.getName(), sheet.getComponent().getClassName());
        String text = page.getString(R.string.invite_friends_share_content2);
        assertEquals(text, sheet.getStringExtra("share_title"));
        // the operator's invite link (online config) with the inviter and the chosen text
        assertEquals("http://group.example/invite/inviteQQUser?invite_member_id=" + me + "&text_type=2",
                sheet.getStringExtra("share_url"));

        ActivityInviteShare share = Robolectric.buildActivity(ActivityInviteShare.class, sheet).setup().get();
        share.findViewById(R.id.layout_share_selector_qq).performClick();
        // Read at once with no waiting, so the QQ click must hand its content to the controller
        // synchronously.
        Object shared = lastShared();
        assertTrue(shared instanceof QQShareContent);
        assertEquals(text, field(shared, "title"));
        assertEquals(sheet.getStringExtra("share_url"), field(shared, "targetUrl"));
    }
}
