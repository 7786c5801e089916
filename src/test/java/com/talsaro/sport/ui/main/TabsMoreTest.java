package com.talsaro.sport.ui.main;

import static com.talsaro.testing.ProfileSteps.post;
import static com.talsaro.testing.ProfileSteps.settle;
import static com.talsaro.testing.ProfileSteps.signIn;
import static com.talsaro.testing.ProfileSteps.texts;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.widget.ViewRollBanner;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.ServerRequest;

/** The circle tab's sub-themes, their lists, likes and follows; the tabs' banners. */
public class TabsMoreTest extends AppTestBase {

    private static View openTab(TabSlimActivity main, int tabButton) {
        main.findViewById(tabButton).performClick();
        return ((FrameLayout) main.findViewById(R.id.content)).getChildAt(0);
    }

    /** The innermost view under root that shows exactly this text, or whose row shows it. */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest clickable view holding it takes the tap. */
    private static void tap(View root, String text) {
        texts(root);
        View view = withText(root, text);
        assertTrue(text + " not shown: " + texts(root), view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row (direct child of a list) that shows the text. */
    private static View row(View root, String text) {
        texts(root);
        View view = withText(root, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity subThemesOfRunning() throws Exception {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        final View tab = openTab(main, R.id.tab_main_activity);
        until(() -> texts(tab).contains("精选内容|跑步|"));
        tap(tab, "跑步");
        final Activity subThemes = next(main);
        until(() -> texts(subThemes.getWindow().getDecorView()).contains("跑步知识"));
        return subThemes;
    }

    @Test
    public void topicSubThemeListsTopicsThatAreLikedAndWhoseAuthorIsFollowed() throws Exception {
        int uid = signIn("13600004201", "点赞者");
        Activity subThemes = subThemesOfRunning();
        String shown = texts(subThemes.getWindow().getDecorView());
        assertTrue(shown, shown.contains("跑步心得|2条|") && shown.contains("跑步知识|3篇|"));

        tap(subThemes.getWindow().getDecorView(), "跑步心得");
        Activity topics = next(subThemes);
        final View screen = topics.getWindow().getDecorView();
        until(() -> texts(screen).contains("下雨天也要跑"));
        shown = texts(screen);
        assertTrue(shown, shown.contains("晨跑小王|Lv.12|") && shown.contains("第一次跑完半马|两小时零五分，下次争取破二。|"));

        // like: the server counts it and the row shows one more
        row(screen, "第一次跑完半马").findViewById(R.id.cell_hot_articles_view_count_layout).performClick();
        until(() -> texts(row(screen, "第一次跑完半马")).contains("|26|"));
        ServerRequest like = server.lastRequest("/circle/operate_topic");
        assertEquals("501|1|" + uid, like.param("topic_id") + "|" + like.param("like_flag") + "|" + like.param("user_id"));

        // follow the author: the button goes, the server keeps the follow
        row(screen, "第一次跑完半马").findViewById(R.id.cell_hot_articles_user_follow).performClick();
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        texts(screen);
        assertEquals(View.GONE, row(screen, "第一次跑完半马").findViewById(R.id.cell_hot_articles_user_follow).getVisibility());
        JSONObject follows = post("/sport/user_follow", "oper_type", "get_follow", "user_id", "" + uid,
                "got_user_id", "" + uid, "begin_cnt", "0", "end_cnt", "10");
        assertTrue(follows.toString(), follows.toString().contains("晨跑小王"));
    }

    private static View topicsOfRunTalk() throws Exception {
        Activity subThemes = subThemesOfRunning();
        tap(subThemes.getWindow().getDecorView(), "跑步心得");
        final View screen = next(subThemes).getWindow().getDecorView();
        until(() -> texts(screen).contains("第一次跑完半马"));
        return screen;
    }

    @Test
    public void aSecondTapTakesTheLikeBack() throws Exception {
        signIn("13600004203", "反悔者");
        final View screen = topicsOfRunTalk();
        row(screen, "下雨天也要跑").findViewById(R.id.cell_hot_articles_view_count_layout).performClick();
        until(() -> texts(row(screen, "下雨天也要跑")).contains("|41|"));
        row(screen, "下雨天也要跑").findViewById(R.id.cell_hot_articles_view_count_layout).performClick();
        until(() -> texts(row(screen, "下雨天也要跑")).contains("|40|"));
        assertEquals("0", server.lastRequest("/circle/operate_topic").param("like_flag"));
    }

    @Test
    public void aLikeThatCannotReachTheServerIsToldAndNotCounted() throws Exception {
        signIn("13600004204", "断网者");
        final View screen = topicsOfRunTalk();
        String base = System.getProperty("rejoice.server");
        final int toasts = ShadowToast.shownToastCount();
        server.stop();
        try {
            row(screen, "下雨天也要跑").findViewById(R.id.cell_hot_articles_view_count_layout).performClick();
            until(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            server.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        }
        settle();
        assertTrue(texts(row(screen, "下雨天也要跑")).contains("|40|"));
    }

    @Test
    public void articleSubThemeListsItsArticlesWithLikes() throws Exception {
        signIn("13600004202", "读者");
        Activity subThemes = subThemesOfRunning();
        tap(subThemes.getWindow().getDecorView(), "跑步知识");
        Activity articles = next(subThemes);
        final View screen = articles.getWindow().getDecorView();
        until(() -> texts(screen).contains("配速是什么意思"));
        String shown = texts(screen);
        assertTrue(shown, shown.contains("新手跑步怎样不伤膝盖|") && shown.contains("跑前热身五个动作|"));
        assertTrue(shown, shown.contains("120"));
    }

    private static ViewRollBanner banner(View root) {
        if (root instanceof ViewRollBanner) {
            return (ViewRollBanner) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewRollBanner found = banner(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void circleTabShowsItsBannerAndATapOpensTheBannersPage() throws Exception {
        signIn("13600004501", "看横幅");
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        final View tab = openTab(main, R.id.tab_main_activity);
        until(() -> texts(tab) != null && banner(tab) != null);
        assertEquals("2", server.lastRequest("/banner/get_banner").param("loc"));
        ViewRollBanner strip = banner(tab);
        assertTrue(strip.isShown() && strip.getHeight() > 0);

        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing opened", opened != null);
        assertTrue(opened.toString() + opened.getExtras(), String.valueOf(opened.getExtras()).contains("https://circle.sportapp.example/topic?id=501"));

        // given a list with no pages, the strip drops the earlier pages and a tap opens nothing
        strip.setAdapter(new ViewRollBanner.RollBannerAdapter() {
            @Override
            public View itemView(android.content.Context context) {
                return new View(context);
            }

            @Override
            public void bindView(View l, int position) {
            }

            @Override
            public int itemSize() {
                return 0;
            }
        });
        assertEquals(0, strip.getChildCount());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself meanwhile (a permission request) are not the tap's
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 100, 50, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);   // the auto turn the touch posted finds no pages
    }

    @Test
    public void personTabListsTheServersItemsAndATapOpensOneAndClearsItsDot() throws Exception {
        signIn("13600004502", "看菜单");
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        until(() -> server.lastRequest("/banner/get_items") != null
                && main.findViewById(R.id.flag_mine_notify).getVisibility() == View.VISIBLE);
        final View tab = openTab(main, R.id.tab_main_person);
        until(() -> texts(tab).contains("运动商城"));
        // a first-guide item shows a dot in place of its guide text until the user opens it
        String shown = texts(tab);
        assertTrue(shown, shown.contains("|我的钱包|运动商城|") && !shown.contains("红包都在这里"));
        assertEquals(View.VISIBLE, row(tab, "我的钱包").findViewById(R.id.item_notify_flag).getVisibility());
        tap(tab, "我的钱包");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && String.valueOf(opened.getExtras()).contains("https://d.fitapp.example/wallet"));
        until(() -> texts(tab).contains("我的钱包|红包都在这里|"));
    }

    private static View discoveryTab() throws Exception {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        final View tab = openTab(main, R.id.tab_main_run);
        until(() -> texts(tab).contains("游戏中心"));
        settle();
        texts(tab);
        return tab;
    }

    private static boolean bannerShown(View tab) {
        View close = tab.findViewById(R.id.header_discovery_banner_close);
        return close != null && close.isShown();
    }

    @Test
    public void discoveryBannerClosedStaysHiddenForADay() throws Exception {
        signIn("13600004401", "不看广告");
        final View tab = discoveryTab();
        assertTrue(server.lastRequest("/banner/get_web_banner") != null);
        assertTrue(bannerShown(tab));

        tab.findViewById(R.id.header_discovery_banner_close).performClick();
        texts(tab);
        assertTrue(!bannerShown(tab) && texts(tab).contains("游戏中心"));
        android.content.SharedPreferences closed = UserInstance.userPreferences("discovery_banner_ad");
        long closedAt = closed.getLong("discovery_banner_close_time", 0);
        assertTrue(System.currentTimeMillis() - closedAt < 60000);

        // the same day the banner stays away; a day after closing it is shown again
        assertTrue(!bannerShown(discoveryTab()));
        closed.edit().putLong("discovery_banner_close_time", closedAt - 24 * 3600 * 1000L).apply();
        assertTrue(bannerShown(discoveryTab()));
    }

    private static String loadedUrls(View root) {
        if (root instanceof android.webkit.WebView) {
            return shadowOf((android.webkit.WebView) root).getLastLoadedUrl() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(loadedUrls(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void challengeGroupTitleOpensThatKindsChallenges() throws Exception {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        final View tab = openTab(main, R.id.tab_main_group_run);
        until(() -> texts(tab).contains("即将开始"));
        tap(tab, "即将开始");
        Activity kind = next(main);
        String shown = texts(kind.getWindow().getDecorView());
        assertEquals("即将开始", String.valueOf(kind.getTitle()));
        assertTrue(shown, shown.contains("月跑一百公里") && shown.contains("早起五公里") && !shown.contains("七天跑二十公里"));
    }

    @Test
    public void rankButtonOpensTheUsersRankBoards() throws Exception {
        int uid = signIn("13600004301", "排行者");
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        View tab = openTab(main, R.id.tab_main_group_run);
        tab.findViewById(R.id.btn_challenge_rank).performClick();
        final Activity rank = next(main);
        final View screen = rank.getWindow().getDecorView();
        until(() -> loadedUrls(screen).contains("https://rank.example/getRank?user_id=" + uid));
        // a board page opens with no back of its own (the code shows it only once the page moves on)
        assertTrue(!screen.findViewById(R.id.title_group_run_left).isShown());
        // the walk tab shows the walk board
        ((android.widget.RadioButton) screen.findViewById(R.id.rb_my_rank)).performClick();
        until(() -> loadedUrls(screen).contains("https://rank.example/getWalkRank?user_id=" + uid));
    }
}
