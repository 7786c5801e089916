package com.talsaro.sport.person;

import static com.talsaro.testing.ProfileSteps.post;
import static com.talsaro.testing.ProfileSteps.register;
import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.message.ActivityShowSearchedUser;
import com.talsaro.sport.person.domain.UserFollowInfos;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Follow and fans lists page through the server's data; search finds a user by nick. */
public class ProfileFollowListTest extends AppTestBase {

    @Test
    public void fansListPagesThroughTheServerAndSearchFindsAUserByNick() throws Exception {
        final int me = signIn("13900000001", "我");
        for (int i = 0; i < 23; i++) {
            int fan = register("139000001" + (10 + i), "pw" + i, "粉丝" + i);
            post("/sport/user_follow", "user_id", String.valueOf(fan), "oper_type", "add_follow",
                    "follow_user_id", String.valueOf(me));
        }
        final int walker = register("13900000300", "pw", "夜行者");

        // the profile's fans count opens the list the way the profile builds its intent
        PersonInfoDisplayActivity profile = Robolectric.buildActivity(PersonInfoDisplayActivity.class).setup().get();
        profile.openFollowedList();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.friendListView);
        assertEquals("粉丝", list.getTitle().toString());
        until(() -> rows.getAdapter().getCount() == 20);
        assertEquals("粉丝0", ((UserFollowInfos) rows.getAdapter().getItem(0)).getNick());

        // a page that fails (the server is away) does not stop the paging
        server.stop();
        ShadowToast.reset();
        list.onScroll(rows, 14, 6, 20);
        list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        System.setProperty("rejoice.server", server.start(0));

        list.onScroll(rows, 14, 6, 20);
        list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> rows.getAdapter().getCount() == 23);
        assertEquals("粉丝22", ((UserFollowInfos) rows.getAdapter().getItem(22)).getNick());
        assertEquals("20", server.lastRequest("/sport/user_follow").param("begin_cnt"));

        ((EditText) list.findViewById(R.id.et_search_user_query)).setText("夜行");
        list.findViewById(R.id.but_search_user_query).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals("夜行", search.getStringExtra("KEY_WORD"));
        ActivityShowSearchedUser found = Robolectric.buildActivity(ActivityShowSearchedUser.class, search).setup().get();
        final ListView hits = (ListView) found.findViewById(R.id.friendListView);
        until(() -> hits.getAdapter().getCount() == 1);
        assertEquals(walker, ((UserFollowInfos) hits.getAdapter().getItem(0)).getUser_id());
        android.view.View row = hits.getAdapter().getView(0, null, hits);
        assertEquals("夜行者", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void emptySearchIsRefusedWithAHint() throws Exception {
        signIn("13900000400", "我");
        Intent intent = new Intent().putExtra(FriendListActivity.OPERATION_EXTRA, "get_follow");
        intent.setClassName("com.talsaro.rejoice.huawei", FriendListActivity.class.getName());
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        list.findViewById(R.id.but_search_user_query).performClick();
        assertEquals(list.getString(R.string.search_user_adapter_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
