package com.talsaro.sport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.activities.adapter.HomePageCardAdapter;
import com.talsaro.sport.main.activities.cards.CardViewHolder;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.ui.event.EventHomePager;
import com.talsaro.sport.ui.rank.ActivityUserRankDetails;
import com.talsaro.testing.AppTestBase;
import com.talsaro.sport.run.step.StepDBHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.HomeApi;

/** The home tab (TabRunView2) and the mine tab (TabPersonView) of the main screen, against the server stand-in. */
public class HomeTabTest extends AppTestBase {

    @Test
    public void stepPageShowsTodaysStepsAgainstTheGoalFromTheServer() throws Exception {
        int uid = signIn();
        HomeApi.setDayGoal(server, uid, 2, 6000);
        // the step service's start: today's count from the step store
        StepDBHelper.getInstance(ShadowApp.context()).setToadyStep(3456);
        TodayAchievement.setTodayDisplayUserStepCount(TodayAchievement.getTodayUserStep(true));

        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        await(() -> texts(main).contains("目标 6000 步"));

        assertEquals("3456", server.lastRequest("/sport/get_user_run_aim_v2").param("step"));
        assertEquals(String.valueOf(uid), server.lastRequest("/sport/get_user_run_aim_v2").param("user_id"));
        assertEquals("3456", ((TextView) main.findViewById(R.id.actionbar_distance_cnt)).getText().toString());
        assertEquals("步", ((TextView) main.findViewById(R.id.actionbar_distance_unit)).getText().toString());
        assertEquals(main.getString(R.string.step_share),
                ((TextView) main.findViewById(R.id.actionbar_begin_running)).getText().toString());

        // the next page of the mode pager: run, today's distance in km
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.run_view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("0.0", ((TextView) main.findViewById(R.id.actionbar_distance_cnt)).getText().toString());
        assertEquals(main.getString(R.string.kilometer), ((TextView) main.findViewById(R.id.actionbar_distance_unit)).getText().toString());
        assertEquals(main.getString(R.string.item_run_view_action_bar_start_run),
                ((TextView) main.findViewById(R.id.actionbar_begin_running)).getText().toString());
    }

    @Test
    public void stepPageReopensBeforeTodaysGoalIsLoaded() throws Exception {
        signIn();
        // the main screen opened on the mine tab; the home tab, shown later, has not loaded today's goal yet
        Intent intent = new Intent(ShadowApp.context(), TabSlimActivity.class)
                .putExtra(TabSlimActivity.CURRENT_PAGE_EXTRA, TabSlimActivity.PAGE_PERSON);
        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class, intent).setup().get();
        main.findViewById(R.id.tab_main_msg).performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.run_view_pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.step_share), text(main, R.id.actionbar_begin_running));
    }

    @Test
    public void topBarShowsWeatherRewardsAndKeysAndOpensTheirScreens() throws Exception {
        int uid = signIn();
        HomeApi.giveKeys(server, uid, 3);

        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // the weather the operator published (content.json "home")
        await(() -> "21°C".equals(text(main, R.id.weather_temp)) && "3".equals(text(main, R.id.my_key_point)));
        assertEquals("pm2.5 35", text(main, R.id.weather_pm));

        // a reward drawn elsewhere makes the home tab count the red bag again: two rewards to take
        EventBus.getDefault().post(new EventHomePager(EventHomePager.RefreshType.kSyncRewardHelper));
        await(() -> "2".equals(text(main, R.id.tv_reward_cnt_tip)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_reward_cnt_tip).getVisibility());

        main.findViewById(R.id.layout_red_bag).performClick();
        Intent toHelper = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRewardHelper.class.getName(), toHelper.getComponent().getClassName());
        // a row of the reward helper opens its page
        ActivityRewardHelper helper = Robolectric.buildActivity(ActivityRewardHelper.class, toHelper).setup().get();
        android.widget.LinearLayout rows = helper.findViewById(R.id.reward_helper_list);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        assertEquals("http://www.example/reward/step", shadowOf(helper).getNextStartedActivity().getStringExtra("open_url"));
        main.findViewById(R.id.layout_rank).performClick();
        assertEquals(ActivityUserRankDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyBadgeCountsOnlyKeysNotSeenYetAndTheRankEntryStaysHiddenForGuests() throws Exception {
        int uid = signIn();
        HomeApi.giveKeys(server, uid, 2);
        // the user has already seen two keys (my key screen stores them)
        com.talsaro.sport.controller.UserInstance.userPreferences("my_key").edit().putInt("cur_keys", 2).apply();
        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        await(() -> server.lastRequest("/ydchests/get_chests_keys") != null);
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.my_key_point).getVisibility());

        // a guest (device login only) sees neither the rank level nor the keys
        AppInstance.account().logout();
        TabSlimActivity guest = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.layout_rank).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.layout_key).getVisibility());
    }

    @Test
    public void cardListShowsTheHomePageCardsFromTheServer() throws Exception {
        signIn();
        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        await(() -> server.lastRequest("/yd_homepage/get_homepage_info_v2") != null && texts(main).contains("本周健康"));
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.id_home_page_recycler_view);
        // calendar, the server's week-health card, feedback, logo
        assertEquals(4, cards.getAdapter().getItemCount());
        assertTrue(texts(main).contains("活动关节，慢跑起步"));
    }

    @Test
    public void anHonorCardBoundAgainShowsOnlyItsOwnHonors() throws Exception {
        HomePageCardAdapter adapter = new HomePageCardAdapter(ShadowApp.context(), 0);
        adapter.setCards(java.util.Arrays.asList(
                new HomeCard(new JSONObject("{\"card_type\":3,\"card_name\":\"我的荣誉\",\"card_infos\":[{\"sub_title\":\"首个10公里\"}]}")),
                new HomeCard(new JSONObject("{\"card_type\":3,\"card_name\":\"好友荣誉\",\"card_infos\":[]}"))));
        CardViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ShadowApp.context()), adapter.getItemViewType(0));
        View card = ((RecyclerView.ViewHolder) holder).itemView;
        adapter.onBindViewHolder(holder, 0);
        assertTrue(texts(card).contains("首个10公里"));
        // an honor without a background address loads the app's default background by its number
        assertEquals("drawable", ShadowApp.context().getResources().getResourceTypeName(2130838192));
        // the same holder, recycled for a card with no honors, shows none of the earlier card's
        adapter.onBindViewHolder(holder, 1);
        assertTrue(texts(card).contains("好友荣誉"));
        assertFalse(texts(card).contains("首个10公里"));
    }

    @Test
    public void mineTabGridItemsOpenTheirScreens() throws Exception {
        signIn();
        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        main.findViewById(R.id.tab_main_person).performClick();
        await(() -> main.findViewById(R.id.cell_person_header_recycleview) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen itself opened at start (first-launch guide) are not the grid's
        }

        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.cell_person_header_recycleview);
        assertEquals(9, grid.getAdapter().getItemCount());
        // only the grid's first row is laid out here (rows below it are not bound under Robolectric)
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            item.findViewById(R.id.person_item_icon_layout).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            String name = ((TextView) item.findViewById(R.id.person_item_text)).getText().toString();
            // an item that opens no screen tells why (e.g. WeChat not installed)
            String shown = next != null ? (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction())
                    : "toast " + ShadowToast.getTextOfLatestToast();
            assertTrue("grid item " + name + " does nothing", next != null || ShadowToast.getTextOfLatestToast() != null);
            ShadowToast.reset();
            opened.add(name + " → " + shown);
        }
        System.out.println("mine grid: " + opened);
        assertTrue(opened.toString(), opened.contains(main.getString(R.string.tabpersonview_item_msg)
                + " → com.talsaro.sport.message.MessageActivity"));
        assertTrue(opened.toString(), opened.contains(main.getString(R.string.tabpersonview_item_wechat) + " → toast 未安装微信"));
        assertTrue(opened.toString(), opened.contains(main.getString(R.string.tabpersonview_item_mall)
                + " → com.talsaro.sport.activity.list.WebActivityDetail_"));
    }

    // --- steps

    /** Guest login through the app's own account code, then marked logged in as a phone login leaves it. */
    public static int signIn() throws Exception {
        AppInstance.account().logout();
        final NetResult[] reply = {null};
        AppInstance.account().deviceLogin(new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                reply[0] = result;
            }
        });
        await(() -> reply[0] != null);
        assertTrue(reply[0].msg(), reply[0].ok());
        Account.setLoginStatus(true);
        return AppInstance.uid();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static String text(TabSlimActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static List<String> texts(TabSlimActivity main) {
        return texts(main.getWindow().getDecorView());
    }

    /** Lays a list out on a tall screen so that every row is bound. */
    public static void layOutFully(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    public static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
