/*
 * Checks the first-launch path and the app's external entry points. The guide test walks from the
 * intro pager to login, then through the main screen's slide guide. It launches the main screen
 * twice to check that the slide guide is started only the first time. The link test feeds URIs to
 * UriIntentParser and follows the resulting intents, and the ad test builds SplashAdManager before
 * and after a launch ad is published on the server.
 */
package com.talsaro.sport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.ad.SplashAdManager;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.smartkey.SmartKeyStartRunActivity;
import com.talsaro.sport.ui.prepare.ActivityGuide;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yue.sport.ui.ActivitySportRun;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.MainApi;

public class StartFlowTest extends AppTestBase {

    @Test
    public void guideMarksItselfSeenAndGoesToLoginThenMainScreenShowsSlideGuideOnce() {
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        View start = guide.findViewById(R.id.guide_start);
        // The start button stays invisible until the pager is moved to page 2.
        assertEquals(View.INVISIBLE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The click both stores the guide as seen and starts login; both results are checked here.
        assertEquals(1, guide.getSharedPreferences("itTwo", 0).getInt(Configs.getInstance().getNewGuideKey(), 0));
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("guide", false));

        TabSlimActivity first = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // The slide guide is started for a result, so it is taken from the for-result queue, not
        // the plain one.
        ShadowActivity.IntentForResult slide = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(ActivityHomePagerSlideGuide.class.getName(), slide.intent.getComponent().getClassName());
        ActivityHomePagerSlideGuide slideGuide = Robolectric.buildActivity(ActivityHomePagerSlideGuide.class, slide.intent).setup().get();
        assertNotNull(ProfileSteps.findText(slideGuide.getContentView(), slideGuide.getString(R.string.home_pager_slide_guide_tip)));
        // A tap anywhere on the content closes the guide with RESULT_OK.
        slideGuide.getContentView().performClick();
        assertTrue(slideGuide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(slideGuide).getResultCode());
        // A second instance built from the same intent checks that leaving by back gives the same
        // OK result.
        ActivityHomePagerSlideGuide backGuide = Robolectric.buildActivity(ActivityHomePagerSlideGuide.class, slide.intent).setup().get();
        backGuide.onBackPressed();
        assertTrue(backGuide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backGuide).getResultCode());
        while (shadowOf(first).getNextStartedActivity() != null) {
            // the first launch's other screens are not looked at here
        }
        // A second launch must not start the slide guide again; every intent it started is
        // checked.
        TabSlimActivity second = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        for (Intent next; (next = shadowOf(second).getNextStartedActivity()) != null; ) {
            assertFalse(ActivityHomePagerSlideGuide.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void deepLinksAndSmartKeyOpenTheirScreens() {
        Intent walk = UriIntentParser.parseIntent(RuntimeEnvironment.getApplication(),
                Uri.parse("yuedongapp://open?app_key_open_from=huaweizhinengyuyin&app_key_open_sport=jibu"));
        // Parsing alone already changes the stored run index type to 2, besides yielding an intent
        // for the main screen.
        assertEquals(TabSlimActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(2, SportUserConfig.getInstance().getRunIndexType());

        Intent run = UriIntentParser.parseIntent(RuntimeEnvironment.getApplication(),
                Uri.parse("huaweiVoice://app/sports/running?action=start"));
        assertEquals(SmartKeyStartRunActivity.class.getName(), run.getComponent().getClassName());
        // The key activity only forwards: it starts the run screen and is finishing once setup
        // returns.
        SmartKeyStartRunActivity key = Robolectric.buildActivity(SmartKeyStartRunActivity.class, run).setup().get();
        assertTrue(key.isFinishing());
        assertEquals(ActivitySportRun.class.getName(), shadowOf(key).getNextStartedActivity().getComponent().getClassName());

        // A sport the parser has no route for gives null instead of an intent.
        assertNull(UriIntentParser.parseIntent(RuntimeEnvironment.getApplication(),
                Uri.parse("huaweiVoice://app/sports/swimming")));
    }

    @Test
    public void splashAdComesFromTheServerAndIsCachedForTheNextLaunch() throws Exception {
        // One-element arrays carry the listener's result out of the callback and are reset between
        // the two loads.
        final SplashAdManager.SplashAd[] loaded = new SplashAdManager.SplashAd[1];
        final boolean[] answered = new boolean[1];
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAdManager.SplashAd ad) {
                loaded[0] = ad;
                answered[0] = true;
            }
        };
        new SplashAdManager(listener);
        // Waits on the answered flag rather than the ad, since having no ad yields a null ad.
        waitUntil(() -> answered[0]);
        assertNull(loaded[0]);
        // With nothing published, nothing is cached either.
        assertFalse(new SplashAdManager(null).hasCachedAd());

        MainApi.setLaunchAd(server, new JSONObject("{\"splash\":{\"ad_type\":0,\"ad_source\":0,\"duration\":2000,"
                + "\"url\":\"http://api.example/promo\"}}"));
        // Cleared so the wait below ends only on the second manager's answer.
        answered[0] = false;
        SplashAdManager manager = new SplashAdManager(listener);
        waitUntil(() -> answered[0]);
        assertNotNull(loaded[0]);
        assertEquals(2000, loaded[0].durationMs);
        assertEquals("http://api.example/promo", loaded[0].getUrl());
        // The loaded ad is cached, and fetchAd(true) returns the same URL from it.
        assertTrue(manager.hasCachedAd());
        assertEquals("http://api.example/promo", manager.fetchAd(true).getUrl());
        assertNotNull(server.lastRequest("/ad/get_launch_ad"));
        // Runs whatever is still posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
