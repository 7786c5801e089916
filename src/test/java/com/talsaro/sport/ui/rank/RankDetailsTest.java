package com.talsaro.sport.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.main.HomeTabTest;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yuebase.controller.account.rank.RankReward;
import com.talsaro.yuebase.controller.account.rank.UserRank;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The level screen (ActivityUserRankDetails) against the rank service of the server stand-in. */
public class RankDetailsTest extends AppTestBase {

    @Test
    public void levelAndProgressFollowTheScoreAndALevelRewardIsClaimedOnce() throws Exception {
        HomeTabTest.signIn();
        // 15000 steps today: sign-in 1 + 5000 steps 2 + 10000 steps 5 + the 15000-step mission 10 = 18 points
        StepDBHelper.getInstance(ShadowApp.context()).setToadyStep(15000);
        TodayAchievement.setTodayDisplayUserStepCount(TodayAchievement.getTodayUserStep(true));

        final ActivityUserRankDetails details = Robolectric.buildActivity(ActivityUserRankDetails.class).setup().get();
        HomeTabTest.await(() -> "Lv.2".equals(text(details, R.id.tv_person_rank)));
        assertEquals(details.getString(R.string.rank_point, 18), text(details, R.id.tv_current_score));
        assertEquals(details.getString(R.string.user_rank_details2_arrive_next_rank_score, 12), text(details, R.id.tv_next_rank_left));
        assertEquals(40, ((ProgressBar) details.findViewById(R.id.pb_rank)).getProgress());
        // today's tasks are listed under the header
        HomeTabTest.await(() -> {
            HomeTabTest.layOutFully(details.findViewById(R.id.rv_rank_details));
            return HomeTabTest.texts(details.findViewById(R.id.rv_rank_details)).contains("今日步行10000步");
        });

        // the level-2 reward is claimable: tap it, the server grants it, the reward dialog shows
        details.findViewById(R.id.rank_parent_top2_mission_status).performClick();
        HomeTabTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", server.lastRequest("/ranklist/draw_task_score").param("rank"));
        assertTrue(HomeTabTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(details.getString(R.string.rank_congratulate_for_get_reward, 2)));
        HomeTabTest.await(() -> details.getString(R.string.rank_point, 23).equals(text(details, R.id.tv_current_score)));

        // a second claim of the same level is refused
        final NetResult[] again = {null};
        UserInstance.rankInstance().drawTaskScore(2, new UserRank.RankRewardCallback() {
            @Override
            public void onSuccess(NetResult result, RankReward reward) {
                again[0] = result;
            }

            @Override
            public void onFailure(NetResult result) {
                again[0] = result;
            }
        });
        HomeTabTest.await(() -> again[0] != null);
        assertFalse(again[0].ok());
        assertEquals(3, again[0].code());

        // "more" opens the special missions, the introduction row opens the level table
        details.findViewById(R.id.layout_more).performClick();
        assertEquals(ActivitySpecialRankMission.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.findViewById(R.id.ll_rank_introduce).performClick();
        assertEquals(ActivityRankIntroduce.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRewardWhosePageCannotBeReadClosesWithoutOpeningAPage() throws Exception {
        HomeTabTest.signIn();
        StepDBHelper.getInstance(ShadowApp.context()).setToadyStep(15000);
        TodayAchievement.setTodayDisplayUserStepCount(TodayAchievement.getTodayUserStep(true));
        server.handle("/ranklist/draw_task_score", request -> new org.json.JSONObject().put("code", 0)
                .put("reward", 5).put("amount", 200).put("content", "奖励已放入钱包").put("button_text", "去看看")
                .put("notify_type", "openparam_notify").put("param", "type=wallet&page=&open=1").put("url", ""));
        try {
            final ActivityUserRankDetails details = Robolectric.buildActivity(ActivityUserRankDetails.class).setup().get();
            HomeTabTest.await(() -> "Lv.2".equals(text(details, R.id.tv_person_rank)));
            details.findViewById(R.id.rank_parent_top2_mission_status).performClick();
            HomeTabTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog reward = ShadowDialog.getLatestDialog();
            reward.findViewById(R.id.btn_reward_open_jump).performClick();
            assertFalse(reward.isShowing());
            assertTrue(shadowOf(details).getNextStartedActivity() == null);
        } finally {
            stopServer();   // the other tests get the stand-in's own answer again
            startServer();
        }
    }

    @Test
    public void aFailedScoreRequestShowsItsMessageAndEndsTheRefresh() throws Exception {
        HomeTabTest.signIn();
        server.handle("/ranklist/get_user_score",
                request -> new org.json.JSONObject().put("code", 5).put("msg", "积分服务忙"));
        try {
            final ActivityUserRankDetails details = Robolectric.buildActivity(ActivityUserRankDetails.class).setup().get();
            HomeTabTest.await(() -> "积分服务忙".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            details.refreshLayout.setRefreshing(true);
            details.onRefresh();
            HomeTabTest.await(() -> "积分服务忙".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(details.refreshLayout.isRefreshing());
        } finally {
            stopServer();   // the other tests get the stand-in's own answer again
            startServer();
        }
    }

    @Test
    public void specialMissionsAndTheLevelTableShowTheServersLists() throws Exception {
        HomeTabTest.signIn();
        final ActivitySpecialRankMission missions = Robolectric.buildActivity(ActivitySpecialRankMission.class).setup().get();
        HomeTabTest.await(() -> HomeTabTest.texts(missions.getWindow().getDecorView()).contains("单日步行20000步"));
        assertTrue(HomeTabTest.texts(missions.getWindow().getDecorView()).contains("单日步行15000步"));

        final ActivityRankIntroduce intro = Robolectric.buildActivity(ActivityRankIntroduce.class).setup().get();
        HomeTabTest.await(() -> HomeTabTest.texts(intro.getWindow().getDecorView()).contains("高手"));
        assertTrue(HomeTabTest.texts(intro.getWindow().getDecorView()).contains("新手"));
    }

    private static String text(ActivityUserRankDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
