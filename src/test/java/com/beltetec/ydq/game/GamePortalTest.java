package com.beltetec.ydq.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.beltetec.ydq.game.module.present.h5.YGCHTML5Activity;
import com.beltetec.ydq.game.module.present.h5.jsbridge.MessageBridge;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.NotifyRouter;
import com.talsaro.testing.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ServerRequest;

/** The game portal opened from the app's game-centre entry, with the service running in-process. */
public class GamePortalTest extends AppTestBase {

    private Application app;
    private int uid;

    @Before
    public void gameServiceAnswersBinds() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YDQGameService service = Robolectric.buildService(YDQGameService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YDQGameService.class),
                service.onBind(new Intent(app, YDQGameService.class)));
        uid = server.state().createUser("Lin").id;
        AppInstance.account().setUid(uid);
        Account.setLoginStatus(true);
        AppInstance.account().getUserObject().setNick("Lin");
    }

    /**
     * On a phone every launch gets a fresh :gamecenter process; here the SDK's process-wide singletons
     * (the SDK itself, the web-view binder) are ended the way that process ends, and cleared.
     */
    @After
    public void gameProcessEnds() throws Exception {
        if (YDQGameSdk.getInstance().getBaseManager() != null) {
            YDQGameSdk.getInstance().release();
        }
        for (Class<?> c : new Class<?>[] {YDQGameSdk.class,
                Class.forName("com.beltetec.ydq.game.module.present.h5.jsbridge.WebViewBinder")}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Waits for the portal screen the service starts, and opens it with that intent. */
    private YGCHTML5Activity portal() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null
                        && YGCHTML5Activity.class.getName().equals(started[0].getComponent().getClassName());
            }
        });
        YGCHTML5Activity page = Robolectric.buildActivity(YGCHTML5Activity.class, started[0]).setup().get();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        return page;
    }

    private static WebView findWebView(Activity page) {
        android.view.ViewGroup root = (android.view.ViewGroup)
                ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(0);
    }

    private static int openidFetches() {
        int n = 0;
        for (ServerRequest request : server.received()) {
            if (request.path.equals("/auth/get_openid_by_user_id")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void gameEntryFetchesOpenidThenCrossDomainListAndLoadsThePortal() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyRouter.openGame(host, null);

        YGCHTML5Activity page = portal();
        assertEquals(String.valueOf(uid), server.lastRequest("/auth/get_openid_by_user_id").param("user_id"));
        assertEquals("ydq" + uid, ShadowApp.preferences().getString("game_openid", ""));
        ServerRequest crossDomain = server.lastRequest("/redirection.php");
        assertEquals("CrossDomain", crossDomain.param("m"));
        assertEquals("1001", crossDomain.param("pid"));

        assertFalse(page.isFinishing());
        WebView web = findWebView(page);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://game.portal.example/redirection.php?d_mod=gamecenter"));
        assertTrue(loaded, loaded.contains("&a=index&cid=1001&cuid=ydq" + uid + "&cuname=Lin&param=normal"));

        // links: a listed host stays in the page, another host goes to the system browser
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://m.portal.example/rank"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/ad"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/ad", browser.getDataString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void messageBridgeReachesTheHostCallbackOfACachedOpenidLaunch() throws Exception {
        int openidFetches = openidFetches();
        ShadowApp.preferences().edit().putString("game_openid", "ydq-cached").putInt("game_user_id", uid).apply();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyRouter.openGame(host, "gift");
        final List<String> events = new ArrayList<String>();
        YDQGameSdk.getInstance().setListener(new GameCenterCallback() {
            @Override
            public void onEvent(String type, String message) {
                events.add(type + ":" + message);
            }
        });

        YGCHTML5Activity page = portal();
        assertEquals(openidFetches, openidFetches());
        WebView web = findWebView(page);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("&cuid=ydq-cached&cuname=Lin&param=gift"));

        // the page starts: the bridges are bound to it
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, loaded, null);
        MessageBridge bridge = (MessageBridge) shadow.getJavascriptInterface("YDQMessageService");
        assertNotNull(shadow.getJavascriptInterface("YDQGameDownload"));
        bridge.sendMessage("pay", "{\"amount\":6}");
        ShadowLooper.idleMainLooper();
        assertEquals("[pay:{\"amount\":6}]", events.toString());
    }

    @Test
    public void unreachablePortalListShowsTheNetworkToastAndOpensNoPage() throws Exception {
        ShadowApp.preferences().edit().putString("game_openid", "ydq-cached").putInt("game_user_id", uid).apply();
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        String standIn = System.getProperty("rejoice.server");
        System.setProperty("rejoice.server", "http://localhost:" + port);
        try {
            NotifyRouter.openGame(Robolectric.buildActivity(Activity.class).setup().get(), null);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "网络连接失败，请检查您的网络连接。".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            System.setProperty("rejoice.server", standIn);
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null
                    && YGCHTML5Activity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void portalRewritesAppSchemeLinksAndRefusesABadAddress() throws Exception {
        YDQGameSdk.getInstance().init(app, "ydq-local", "Lin");
        YGCHTML5Activity.start(app, "http://game.portal.example/redirection.php?a=index", -1);
        YGCHTML5Activity page = portal();
        WebView web = findWebView(page);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "oacgnew://m.portal.example/gift"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("http://m.portal.example/gift", opened.getStringExtra("extraTargetURL"));

        YGCHTML5Activity.start(app, "portal.example/no-scheme", -1);
        YGCHTML5Activity bad = portal();
        assertEquals("网址格式不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }
}
