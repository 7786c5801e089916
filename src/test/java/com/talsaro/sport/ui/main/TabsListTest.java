package com.talsaro.sport.ui.main;

import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.texts;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.talsaro.common.data.QueryList;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.ui.main.challenge.ChallengeQueryList;
import com.talsaro.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The tabs' lists: each tab, reached by its tab button, lists what the server publishes. */
public class TabsListTest extends AppTestBase {

    private static View openTab(int tabButton) throws Exception {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        main.findViewById(tabButton).performClick();
        return ((FrameLayout) main.findViewById(R.id.content)).getChildAt(0);
    }

    @Test
    public void circleTabListsCirclesActivitiesThemesAndHotArticles() throws Exception {
        signIn("13600000001", "我");
        final View tab = openTab(R.id.tab_main_activity);
        until(() -> {
            String laidOut = texts(tab);
            return laidOut.contains("第一次跑完半马") && laidOut.contains("周末十公里") && laidOut.contains("精选内容");
        });
        String shown = texts(tab);
        assertTrue(shown, shown.contains("我的圈子|查看更多|悦动跑团|"));
        assertTrue(shown, shown.contains("周末十公里|周六早上八点，奥森南门集合|"));
        assertTrue(shown, shown.contains("精选内容|跑步|健身|"));
        assertTrue(shown, shown.contains("晨跑小王|Lv.12|加关注|第一次跑完半马|"));
        // an ended activity is not offered; a city circle shows only to users of that city
        assertFalse(shown, shown.contains("元旦迎新跑"));
        assertFalse(shown, shown.contains("上海滨江跑"));
        assertTrue(server.lastRequest("/circle/get_hot_article") != null);
    }

    @Test
    public void challengeTabListsTheGroupsChallenges() throws Exception {
        final View tab = openTab(R.id.tab_main_group_run);
        until(() -> texts(tab).contains("月跑一百公里"));
        String shown = texts(tab);
        assertTrue(shown, shown.contains("七天跑二十公里|一周内累计跑满二十公里|进行中|"));
        assertTrue(shown, shown.contains("月跑一百公里|一个月累计一百公里|"));
        // the challenge banners (two: a rolling strip with its page dots) head the list
        until(() -> tab.findViewById(R.id.cell_roll_banner_point_layout) != null);
        assertEquals(1, server.lastRequest("/banner/get_banner").intParam("loc", 0));
    }

    @Test
    public void challengePagesGoOnFromTheServersPositionPastAGroupTheListLeavesOut() throws Exception {
        signIn("13600000003", "翻页");
        server.handle("/challenge/get_online_group_info_client_v4", request -> new JSONObject()
                .put("code", 0).put("has_more", 1).put("infos", new JSONArray()
                        .put(new JSONObject().put("type", 3).put("title", "广告"))
                        .put(new JSONObject().put("type", 1).put("title", "本周挑战"))));
        try {
            final boolean[] done = {false};
            QueryList.OnQueryFinishedListener finished = (list, success, fromCache, err) -> done[0] = true;
            ChallengeQueryList challenges = UserInstance.challengesMgr();
            challenges.query(finished);
            until(() -> done[0]);
            assertEquals(1, challenges.data().size());
            done[0] = false;
            challenges.queryMore(finished);
            until(() -> done[0]);
            // the ad group counts: the next page starts after both groups the server sent
            assertEquals(2, server.lastRequest("/challenge/get_online_group_info_client_v4").intParam("offset", -1));
        } finally {
            stopServer();   // the other tests get the stand-in's own answer again
            startServer();
        }
    }

    @Test
    public void discoveryTabListsItsItemsByLocation() throws Exception {
        final View tab = openTab(R.id.tab_main_run);
        until(() -> texts(tab).contains("游戏中心"));
        String shown = texts(tab);
        assertTrue(shown, shown.contains("训练计划|跟着计划练|跑步课堂|从零开始跑五公里|游戏中心|边玩边赚红包|"));
    }
}
