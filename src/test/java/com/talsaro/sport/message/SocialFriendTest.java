package com.talsaro.sport.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.MaybeFriendsFetcher;
import com.talsaro.sport.service.ContactService;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Maybe friends and a friend request; inviting friends into a circle; ContactService after registration. */
public class SocialFriendTest extends AppTestBase {

    private static View rowOf(View list, int height, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        TextView found = ProfileSteps.findText(list, name);
        return found == null ? null : (View) found.getParent();
    }

    private static void follow(int who, int whom) throws Exception {
        ProfileSteps.post("/sport/user_follow", "oper_type", "add_follow", "user_id", who, "follow_user_id", whom);
    }

    @Test
    public void maybeFriendsListsAFanAndAsksOnceForFriendship() throws Exception {
        int me = ProfileSteps.signIn("13800004001", "我");
        int fan = ProfileSteps.register("13800004002", "secret2", "粉丝乙");
        ProfileSteps.register("13800004003", "secret3", "陌生丙");
        follow(fan, me);
        ProfileSteps.until(() -> "13800004001".equals(AppInstance.account().phoneNum()));

        final AddFriendActivity page = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.maybeFriendListView);
        ProfileSteps.until(() -> rowOf(list, 3000, "粉丝乙") != null);
        assertEquals("13800004001", server.lastRequest("/sport/get_maybe_friends").param("phone"));
        assertEquals(1, list.getAdapter().getCount());
        View row = rowOf(list, 3000, "粉丝乙");
        assertEquals(String.valueOf(fan), ((TextView) row.findViewById(R.id.user_id)).getText().toString());
        assertEquals("加关注", ((TextView) row.findViewById(R.id.op_btn)).getText().toString());

        row.findViewById(R.id.op_btn).performClick();
        ProfileSteps.until(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(me), server.lastRequest("/sport/apply_add_friend").param("userId"));
        assertEquals(String.valueOf(fan), server.lastRequest("/sport/apply_add_friend").param("friend_user_id"));

        row.findViewById(R.id.op_btn).performClick();
        ProfileSteps.until(() -> "已经发送过好友请求".equals(ShadowToast.getTextOfLatestToast()));

        // with the server away the caller still hears that the request ended, with no list
        final NetResult[] heard = {null};
        server.stop();
        try {
            MaybeFriendsFetcher.fetchMaybeFriends((result, users) -> heard[0] = result);
            ProfileSteps.until(() -> heard[0] != null);
            assertFalse(heard[0].ok());
        } finally {
            System.setProperty("rejoice.server", server.start(0));
        }
    }

    @Test
    public void friendsAreInvitedIntoACircleMutualOnesJoinAtOnce() throws Exception {
        int me = ProfileSteps.signIn("13800004011", "我");
        int mutual = ProfileSteps.register("13800004012", "secret2", "互粉丁");
        int fan = ProfileSteps.register("13800004013", "secret3", "粉丝戊");
        follow(me, mutual);
        follow(mutual, me);
        follow(fan, me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteCircleFriend.class);
        intent.putExtra(InviteCircleFriend.EXTRA_CIRCLE_ID, 7);
        final InviteCircleFriend page = Robolectric.buildActivity(InviteCircleFriend.class, intent).setup().get();
        final RecyclerView list = page.recyclerView;
        ProfileSteps.until(() -> rowOf(list, 5000, "粉丝戊") != null && rowOf(list, 5000, "互粉丁") != null);
        assertTrue(ProfileSteps.findText(rowOf(list, 5000, "互粉丁"), "相互关注") != null);
        assertTrue(ProfileSteps.findText(rowOf(list, 5000, "粉丝戊"), "我的粉丝") != null);
        assertEquals(View.VISIBLE, rowOf(list, 5000, "互粉丁").findViewById(R.id.invite_status).getVisibility());

        rowOf(list, 5000, "互粉丁").findViewById(R.id.invite_status).performClick();
        ProfileSteps.until(() -> "加入圈子成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", server.lastRequest("/invite/invite_friend_to_circle").param("invited_circle_id"));
        assertEquals(View.VISIBLE, rowOf(list, 5000, "互粉丁").findViewById(R.id.invite_desc).getVisibility());
        assertEquals(View.GONE, rowOf(list, 5000, "互粉丁").findViewById(R.id.invite_status).getVisibility());

        rowOf(list, 5000, "粉丝戊").findViewById(R.id.invite_status).performClick();
        ProfileSteps.until(() -> "发送邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(fan), server.lastRequest("/invite/invite_friend_to_circle").param("invited_user_id"));

        rowOf(list, 5000, "粉丝戊").findViewById(R.id.invite_status).performClick();
        ProfileSteps.until(() -> "邀请好友不成功，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactServiceUploadsTheAddressBookSoContactsSeeTheNewUser() throws Exception {
        int me = ProfileSteps.signIn("13800004021", "我");
        int old = ProfileSteps.register("13800004022", "secret2", "老朋友");
        SocialAddressBookTest.PhoneContacts.rows = new Object[][]{{"老朋友", "138 0000 4022", 0, 1}};
        Robolectric.setupContentProvider(SocialAddressBookTest.PhoneContacts.class, "com.android.contacts");
        Configs.getInstance().saveContact(true);

        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), ContactService.class);
        ServiceController<ContactService> service = Robolectric.buildService(ContactService.class, intent).create()
                .startCommand(0, 1);
        ProfileSteps.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("13800004022,", server.lastRequest("/sport/get_batch_phone_registerd").param("phones"));
        JSONArray maybe = ProfileSteps.post("/sport/get_maybe_friends", "phone", "13800004022").getJSONArray("user_ids");
        assertEquals(1, maybe.length());
        assertEquals(me, maybe.getInt(0));
        assertTrue(old != me);
    }
}
