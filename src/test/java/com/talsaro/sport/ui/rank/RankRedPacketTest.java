/*
 * Tests the reward path against the test server, from the home tab through WalletActivity to
 * ActivityReceiveRedPacket. The first test meets day goals, first steps and then a run, so the
 * home tab starts a wallet. It clicks the wallet's close background to draw, then checks the draw
 * request, the reward count on the profile, and the packet's amount, tasks and ad. A third draw,
 * with both rewards already taken, must only toast and close. The other tests start screens
 * straight from a Reward in the intent: a type 11 packet that brings the praise dialog, and a
 * medal share reward limited to one draw a day. Server state and the static
 * WalletActivity.isRewardShowing flag carry over between steps, so their order matters.
 */
package com.talsaro.sport.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.main.HomeTabTest;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.main.WalletActivity;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yuebase.imodule.IModuleRecordReview;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.HomeApi;

/** The wallet popup draws a reward, the red packet screen shows it and the praise guide asks after a large one. */
public class RankRedPacketTest extends AppTestBase {

    @Test
    public void walletDrawsEachDayGoalRewardOnceAndTheRedPacketShowsItsAmountTasksAndAd() throws Exception {
        int uid = HomeTabTest.signIn();
        // today's step goal reached: the server's day goals hand the home tab a reward, which opens the wallet
        HomeApi.setDayGoal(server, uid, 2, 3000);
        HomeApi.publishNotices(server, new JSONArray());
        StepDBHelper.getInstance(ShadowApp.context()).setToadyStep(3456);
        // Feeds the freshly stored step count into the displayed count that the home tab compares
        // with the goal.
        TodayAchievement.setTodayDisplayUserStepCount(TodayAchievement.getTodayUserStep(true));
        ShadowApp.preferences().edit().putBoolean("b_show_home_pager_slide_guide", true).apply();
        WalletActivity.isRewardShowing = false;   // the wallets of this class's other tests are never destroyed
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        Intent[] toWallet = {null};
        // Intents without a component, or for other screens, are consumed and skipped until the
        // wallet is started.
        HomeTabTest.await(() -> (toWallet[0] = shadowOf(main).getNextStartedActivity()) != null && toWallet[0].getComponent() != null
                && WalletActivity.class.getName().equals(toWallet[0].getComponent().getClassName()));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, toWallet[0]).setup().get();
        assertEquals(wallet.getString(R.string.wallet_reward_preffix3) + wallet.getString(R.string.wallet_reward_suffix),
                text(wallet, R.id.reward_close_title));

        // Tapping the close background starts the draw; the test then waits for the wallet to
        // start the next screen.
        wallet.findViewById(R.id.reward_close_bg).performClick();
        Intent[] packet = {null};
        HomeTabTest.await(() -> (packet[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        // The server recorded the draw with re_type 1 for this day-goal reward, for the signed-in
        // user.
        assertEquals("1", server.lastRequest("/sport/draw_new_reward").param("re_type"));
        assertEquals(String.valueOf(uid), server.lastRequest("/sport/draw_new_reward").param("user_id"));
        assertEquals(ActivityReceiveRedPacket.class.getName(), packet[0].getComponent().getClassName());
        // The wallet finishes itself once it hands over to the packet screen.
        assertTrue(wallet.isFinishing());
        // the drawn red packet counts among the rewards on the user's profile
        PersonInfoDisplayActivity profile = Robolectric.buildActivity(PersonInfoDisplayActivity.class,
                new Intent(wallet, PersonInfoDisplayActivity.class).putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, uid)).setup().get();
        // The profile loads its counts asynchronously, so the test waits; only the prefix is
        // compared, and the rest of the text may vary.
        HomeTabTest.await(() -> text(profile, R.id.person_reward_number).startsWith("奖励 1 "));

        ActivityReceiveRedPacket screen = Robolectric.buildActivity(ActivityReceiveRedPacket.class, packet[0]).setup().get();
        // The amount comes from the reward carried in the packet intent drawn above.
        assertEquals("1.0", text(screen, R.id.tv_red_packet_money));
        // The test waits for both the guide check and the visible ad, so neither is read before it
        // exists.
        HomeTabTest.await(() -> server.lastRequest("/ydguide/check_good_guide") != null
                && screen.findViewById(R.id.tv_red_packet_ads).getVisibility() == View.VISIBLE);
        // This common reward sends reward_tag 0; the large packet in the praise test sends 1.
        assertEquals("0", server.lastRequest("/ydguide/check_good_guide").param("reward_tag"));
        // Lays the task list out so its rows are bound and their texts can be read.
        HomeTabTest.layOutFully(screen.findViewById(R.id.rv_red_packet_tasks));
        assertTrue(HomeTabTest.texts(screen.findViewById(R.id.rv_red_packet_tasks)).contains("邀请好友"));
        assertTrue(text(screen, R.id.tv_red_packet_ads).contains("运动商城"));
        // a common reward brings no praise dialog
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // today's run goal reached too: the home tab hands out a second reward, which is drawn as well
        HomeApi.setDayGoal(server, uid, 0, 1000);
        // A new run of 1500 beats the run goal of 1000 set just above.
        RunObject run = RunDbHelper.createNewSport(0, 0);
        run.setDistance(1500);
        // The new distance is written back under the run's local id; without this, the stored run
        // keeps the values it was created with.
        RunnerDBHelperV2.getInstance().updateLocalTable(run.getLocal_id(), run);
        RunnerDBHelperV2.getInstance().updateLocalRemoteTable(run.getLocal_id(), 2L);
        // Cleared again so the second home tab may show a wallet.
        WalletActivity.isRewardShowing = false;
        TabSlimActivity runMain = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        Intent[] toRunWallet = {null};
        HomeTabTest.await(() -> (toRunWallet[0] = shadowOf(runMain).getNextStartedActivity()) != null && toRunWallet[0].getComponent() != null
                && WalletActivity.class.getName().equals(toRunWallet[0].getComponent().getClassName()));
        WalletActivity runWallet = Robolectric.buildActivity(WalletActivity.class, toRunWallet[0]).setup().get();
        runWallet.findViewById(R.id.reward_close_bg).performClick();
        Intent[] runPacket = {null};
        HomeTabTest.await(() -> (runPacket[0] = shadowOf(runWallet).getNextStartedActivity()) != null   // (a permission request may come first)
                && runPacket[0].getComponent() != null && ActivityReceiveRedPacket.class.getName().equals(runPacket[0].getComponent().getClassName()));

        // a further draw: both rewards handed out are drawn, the server refuses, the wallet tells the draw failed and closes
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class, toWallet[0]).setup().get();
        again.findViewById(R.id.reward_close_bg).performClick();
        HomeTabTest.await(() -> again.getString(R.string.get_wallet_error_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
        // Drains the started intents; anything may appear except the packet screen.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {   // (a permission request may come first)
            assertTrue(next.getComponent() == null || !ActivityReceiveRedPacket.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void aLargeRedPacketAsksForPraiseAndTheAnswerIsSent() throws Exception {
        HomeTabTest.signIn();
        // A type 11 reward is built directly, with no wallet involved.
        Reward reward = new Reward();
        reward.setRe_type(11);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityReceiveRedPacket.class)
                .putExtra(IModuleRecordReview.kReward, reward);
        ActivityReceiveRedPacket screen = Robolectric.buildActivity(ActivityReceiveRedPacket.class, intent).setup().get();
        // The amount is filled in asynchronously; this reward type shows 12.88.
        HomeTabTest.await(() -> "12.88".equals(text(screen, R.id.tv_red_packet_money)));
        HomeTabTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // reward_tag 1 is sent for this large reward, and the dialog comes only after that check.
        assertEquals("1", server.lastRequest("/ydguide/check_good_guide").param("reward_tag"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(HomeTabTest.texts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.praise_large_reward_title)));

        // "like": the choice is reported, the dialog closes
        dialog.findViewById(R.id.dialog_verticle_first_btn).performClick();
        // The test waits for the report; choosing "like" sends both kind and tag as 1.
        HomeTabTest.await(() -> server.lastRequest("/ydguide/operate_guide") != null);
        assertEquals("1", server.lastRequest("/ydguide/operate_guide").param("kind"));
        assertEquals("1", server.lastRequest("/ydguide/operate_guide").param("tag"));
        assertFalse(dialog.isShowing());

        // drawing the same packet a second time: the screen tells the server's refusal and closes
        ActivityReceiveRedPacket second = Robolectric.buildActivity(ActivityReceiveRedPacket.class, intent).setup().get();
        HomeTabTest.await(second::isFinishing);
        assertEquals("这个红包已经领过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMedalShareRewardIsDrawnOnceADayForWhereItWasShared() throws Exception {
        HomeTabTest.signIn();
        // as the medal screen builds it after a share to WeChat
        Reward reward = new Reward();
        // Source and target are copied into the draw request as share_source and share_to.
        reward.setRe_type(WalletActivity.REWARD_TYPE_SPECIAL_3);
        reward.shareSource = Reward.kShareSourceRunMedal;
        reward.shareTo = Reward.kShareToWechatSession;
        WalletActivity wallet = openWallet(reward);
        wallet.findViewById(R.id.reward_close_bg).performClick();
        Intent[] packet = {null};
        HomeTabTest.await(() -> (packet[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        // Share rewards go to their own endpoint, not the day-goal one, with operation 2.
        assertEquals("2", server.lastRequest("/sport/draw_share_reward").param("operation"));
        assertEquals(Reward.kShareToWechatSession, server.lastRequest("/sport/draw_share_reward").param("share_to"));
        assertEquals(Reward.kShareSourceRunMedal, server.lastRequest("/sport/draw_share_reward").param("share_source"));
        ActivityReceiveRedPacket screen = Robolectric.buildActivity(ActivityReceiveRedPacket.class, packet[0]).setup().get();
        // The share reward shows 0.66 and the share-success text in place of the goal text.
        assertEquals("0.66", text(screen, R.id.tv_red_packet_money));
        assertEquals(screen.getString(R.string.wallet_sharered_succ), text(screen, R.id.tv_red_packet_content));

        // a second share the same day draws nothing
        WalletActivity again = openWallet(reward);
        again.findViewById(R.id.reward_close_bg).performClick();
        // The same reward drawn again the same day is refused; the wallet starts no screen.
        HomeTabTest.await(() -> "今天的分享红包已经领过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /**
     * Builds a wallet straight from a Reward extra, as the medal screen would, bypassing the home
     * tab.
     */
    private static WalletActivity openWallet(Reward reward) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WalletActivity.class)
                .putExtra(WalletActivity.EXTRA_REWARD, reward);
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text; the cast fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
