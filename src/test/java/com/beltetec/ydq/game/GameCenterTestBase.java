/*
 * Base for the portal tests. Before each test it binds YDQGameService in-process, creates a user
 * on the fake server and signs the app in as that user. After each test it releases the SDK and
 * clears static instance fields so the next test builds new ones. portal and findWebView let tests
 * reach the screen and its WebView.
 */
package com.beltetec.ydq.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.beltetec.ydq.game.module.present.h5.YGCHTML5Activity;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.testing.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** A signed-in user, the game service answering binds in-process, and the portal screen it starts. */
public abstract class GameCenterTestBase extends AppTestBase {

    protected Application app;
    protected int uid;

    @Before
    public void gameServiceAnswersBinds() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YDQGameService service = Robolectric.buildService(YDQGameService.class).create().get();
        // The created service's binder is registered for its component, so bindService calls in
        // the app receive it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YDQGameService.class),
                service.onBind(new Intent(app, YDQGameService.class)));
        // The user exists on the fake server, and its id becomes the account uid that openPortal
        // also seeds.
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
        // Release runs only if the SDK got as far as having a base manager.
        if (YDQGameSdk.getInstance().getBaseManager() != null) {
            YDQGameSdk.getInstance().release();
        }
        for (Class<?> c : new Class<?>[] {YDQGameSdk.class,
                Class.forName("com.beltetec.ydq.game.module.present.h5.jsbridge.WebViewBinder")}) {
            // Reflection sets each private static instance field to null; a renamed field makes
            // this throw and fails the test.
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Waits for the portal screen the service starts, and opens it with that intent. */
    protected YGCHTML5Activity portal() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes started intents one at a time until one targets YGCHTML5Activity; the
                // others are discarded.
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null
                        && YGCHTML5Activity.class.getName().equals(started[0].getComponent().getClassName());
            }
        });
        // The activity is built from the exact intent the service sent, so its extras arrive.
        YGCHTML5Activity page = Robolectric.buildActivity(YGCHTML5Activity.class, started[0]).setup().get();
        // Runs 600 ms of main-looper time so delayed work posted during start-up has run.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        return page;
    }

    protected static WebView findWebView(Activity page) {
        // Relies on the layout: the content view's first child is a group whose first child is the
        // WebView.
        android.view.ViewGroup root = (android.view.ViewGroup)
                ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(0);
    }
}
