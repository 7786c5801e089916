/*
 * Tests the game portal launch. The game entry fetches an openid, or reuses a cached one, and asks
 * for the cross-domain list, and the portal page loads a URL built from these. The tests also
 * check link routing in the portal's WebViewClient, the message bridge handing page events to the
 * SDK listener, a network failure that opens no portal, and the handling of app-scheme and
 * malformed addresses. The service runs in-process and its recorded requests are read back through
 * `server`.
 */
package com.beltetec.ydq.game;

import static com.talsaro.testing.ProfileSteps.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.beltetec.ydq.game.module.present.h5.YGCHTML5Activity;
import com.beltetec.ydq.game.module.present.h5.jsbridge.MessageBridge;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.ui.NotifyRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ServerRequest;

/** The game portal opened from the app's game-centre entry, with the service running in-process. */
public class GamePortalTest extends GameCenterTestBase {

    @Test
    public void gameEntryFetchesOpenidThenCrossDomainListAndLoadsThePortal() throws Exception {
        // The host is a plain Activity run through its whole setup, so `openGame` runs from a live
        // context, as it would in the app.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyRouter.openGame(host, null);

        YGCHTML5Activity page = portal();
        // The openid request has to carry the signed-in uid, and the openid stored from its answer
        // is "ydq" followed by that uid.
        assertEquals(String.valueOf(uid), server.lastRequest("/auth/get_openid_by_user_id").param("user_id"));
        assertEquals("ydq" + uid, ShadowApp.preferences().getString("game_openid", ""));
        ServerRequest crossDomain = server.lastRequest("/redirection.php");
        assertEquals("CrossDomain", crossDomain.param("m"));
        assertEquals("1001", crossDomain.param("pid"));

        assertFalse(page.isFinishing());
        WebView web = findWebView(page);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Each URL assertion passes `loaded` as its message, so a failure prints the whole URL
        // that was actually loaded.
        assertTrue(loaded, loaded.startsWith("http://game.portal.example/redirection.php?d_mod=gamecenter"));
        assertTrue(loaded, loaded.contains("&a=index&cid=1001&cuid=ydq" + uid + "&cuname=Lin&param=normal"));

        // links: a listed host stays in the page, another host goes to the system browser
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the WebView load the link itself. Returning true means the client
        // took the link over, and here that starts an ACTION_VIEW intent through the application.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://m.portal.example/rank"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/ad"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/ad", browser.getDataString());
        // Sending a link to the browser must leave the portal page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void messageBridgeReachesTheHostCallbackOfACachedOpenidLaunch() throws Exception {
        // The fetch count is taken before the launch, so the later equality shows that this launch
        // made no openid request of its own.
        int openidFetches = count(server, "/auth/get_openid_by_user_id");
        // The cached openid is stored together with the same uid. That pairing is what lets the
        // launch skip the fetch, and the cached value then shows up as `cuid` in the URL.
        ShadowApp.preferences().edit().putString("game_openid", "ydq-cached").putInt("game_user_id", uid).apply();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyRouter.openGame(host, "gift");
        final List<String> events = new ArrayList<String>();
        // The listener is registered after `openGame` but before the page sends anything, and it
        // records each event as "type:message".
        YDQGameSdk.getInstance().setListener(new GameCenterCallback() {
            @Override
            public void onEvent(String type, String message) {
                events.add(type + ":" + message);
            }
        });

        YGCHTML5Activity page = portal();
        assertEquals(openidFetches, count(server, "/auth/get_openid_by_user_id"));
        WebView web = findWebView(page);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("&cuid=ydq-cached&cuname=Lin&param=gift"));

        // the page starts: the bridges are bound to it
        ShadowWebView shadow = shadowOf(web);
        // Calling onPageStarted by hand is what binds the JavaScript interfaces, so they can only
        // be looked up after this call.
        shadow.getWebViewClient().onPageStarted(web, loaded, null);
        MessageBridge bridge = (MessageBridge) shadow.getJavascriptInterface("YDQMessageService");
        assertNotNull(shadow.getJavascriptInterface("YDQGameDownload"));
        bridge.sendMessage("pay", "{\"amount\":6}");
        // The callback is checked only after idling the main looper, so any delivery posted there
        // has run by then.
        ShadowLooper.idleMainLooper();
        assertEquals("[pay:{\"amount\":6}]", events.toString());
    }

    @Test
    public void unreachablePortalListShowsTheNetworkToastAndOpensNoPage() throws Exception {
        ShadowApp.preferences().edit().putString("game_openid", "ydq-cached").putInt("game_user_id", uid).apply();
        // Binding port 0 picks a free port and closing it right away leaves an address where
        // nothing listens. The portal-list request therefore fails to connect.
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
            // The previous `rejoice.server` value is put back in `finally`, so later tests reach
            // the in-process service again even if the wait times out.
            System.setProperty("rejoice.server", standIn);
        }
        Intent next;
        // Every started intent is drained and each one is checked, so that none of them opens the
        // portal activity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null
                    && YGCHTML5Activity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void portalRewritesAppSchemeLinksAndRefusesABadAddress() throws Exception {
        // The SDK is initialised directly with an openid and a name, which skips the game-entry
        // fetches.
        YDQGameSdk.getInstance().init(app, "ydq-local", "Lin");
        YGCHTML5Activity.start(app, "http://game.portal.example/redirection.php?a=index", -1);
        YGCHTML5Activity page = portal();
        WebView web = findWebView(page);
        // A link with the app's own scheme is taken over and reopened as http. The rewritten
        // address travels in `extraTargetURL` of the intent started from the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "oacgnew://m.portal.example/gift"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("http://m.portal.example/gift", opened.getStringExtra("extraTargetURL"));

        // An address with no scheme is refused: a toast is shown and the new page finishes at
        // once.
        YGCHTML5Activity.start(app, "portal.example/no-scheme", -1);
        YGCHTML5Activity bad = portal();
        assertEquals("网址格式不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }
}
