/*
 * Opens the authorization deep link for a registered partner app and checks what the screen shows,
 * and the result it hands back on allow and on refuse. It also checks the reply links HardwareAuth
 * builds. Each test starts signed in as user 4321 with partner hw100 registered on the test
 * server. open waits until the screen has made a new request and shown either the partner's name
 * or the failure text.
 */
package com.talsaro.sport.ui.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.hardwareauth.HardwareAuth;
import com.talsaro.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import server.OpenApi;
import server.ServerRequest;

/**
 * An outside app's authorization deep link shows the partner and its permissions; allow
 * hands the caller a token, refuse closes with the cancel answer.
 */
public class Open3rdAuthTest extends AppTestBase {

    /**
     * Requests the step scope for the registered partner hw100.
     */
    private static final String LINK = "sportopen://authorization?app_id=hw100&scope=step";

    @Before
    public void signedIn() {
        // Runs before each test: signs in as uid 4321 and registers hw100 with its name, icon and
        // the two permissions the screen must list.
        AppInstance.account().setUid(4321);
        Account.setLoginStatus(true);
        OpenApi.addPartner(server, "hw100", "Smart Scale", "http://127.0.0.1/scale.png", "read steps", "read weight");
    }

    @Test
    public void showsThePartnerAndAllowReturnsTheTokenRefuseCancels() throws Exception {
        final Activity auth = open(LINK);
        assertTrue(hasText(auth.getWindow().getDecorView(), "Smart Scale"));
        assertTrue(hasText(auth.getWindow().getDecorView(), "read steps"));
        assertTrue(hasText(auth.getWindow().getDecorView(), "read weight"));
        // The partner lookup is sent with the signed-in user's uid.
        assertEquals("4321", server.lastRequest("/hardware/get_partner_info_by_app_id").param("uid"));

        auth.findViewById(R.id.bn_authorization_it).performClick();
        // Allow finishes the screen only after the token request returns, so the test polls for
        // finishing.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        ShadowActivity shadow = shadowOf(auth);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent answer = shadow.getResultIntent();
        assertEquals(0, answer.getIntExtra("code", -1));
        assertEquals("4321", answer.getStringExtra("uid"));
        // The token handed back equals the one the server holds for user 4321 and app hw100.
        assertEquals(OpenApi.tokenOf(server, "4321", "hw100"), answer.getStringExtra("token"));
        ServerRequest tokenRequest = server.lastRequest("/hardware/gen_hardware_access_token");
        assertEquals("hw100", tokenRequest.param("app_id"));
        // app_id and scope are taken from the deep link.
        assertEquals("step", tokenRequest.param("scope"));

        Activity second = open(LINK);
        // Refuse finishes the screen at once, with a cancel result and no result intent.
        second.findViewById(R.id.bn_refuse_auth).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertNull(shadowOf(second).getResultIntent());
    }

    @Test
    public void unknownAppShowsTheFailureAndNoAppIdClosesAtOnce() throws Exception {
        Activity auth = open("sportopen://authorization?app_id=nobody");
        assertTrue(hasText(auth.getWindow().getDecorView(), auth.getString(R.string.error_open_get_auth_app_info_fail)));
        // An unknown app keeps the screen open with the failure text and no token request.
        assertFalse(auth.isFinishing());
        assertNull(server.lastRequest("/hardware/gen_hardware_access_token"));

        // Only create runs: a link without app_id makes the screen finish during create.
        Activity empty = Robolectric.buildActivity(Activity3rdAuth.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sportopen://authorization?scope=step"))).create().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theReplyLinksCarryTheTokenOrTheCancel() {
        HardwareAuth auth = new HardwareAuth();
        // The reply scheme is "sportopen-" followed by the app id; success carries code 0, msg ok
        // and the token.
        assertEquals("sportopen-hw100://authorization?code=0&msg=ok&access_token=t1", auth.buildSuccessUri("hw100", "t1"));
        // A cancel carries code 1 and msg user_cancel and no token.
        assertEquals("sportopen-hw100://authorization?code=1&msg=user_cancel", auth.buildCancelUri("hw100"));
    }

    private Activity open(String link) throws Exception {
        // Counts the requests already received, so the wait below needs a request made by this
        // screen.
        final int before = server.received().size();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Limits the link to this app's package, so it resolves to the app's own screen.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity auth = Robolectric.buildActivity(Activity3rdAuth.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs a new request, then either a visible, non-empty app-name label or the
                // failure text; && binds before ||, so the label check and the failure text are
                // the two alternatives.
                return server.received().size() > before
                        && ((TextView) auth.findViewById(R.id.label_3rd_app_name)) != null
                        && (auth.findViewById(R.id.label_3rd_app_name).getVisibility() == View.VISIBLE
                        && ((TextView) auth.findViewById(R.id.label_3rd_app_name)).length() > 0
                        || hasText(auth.getWindow().getDecorView(),
                        auth.getString(R.string.error_open_get_auth_app_info_fail)));
            }
        });
        assertNotNull(auth);
        return auth;
    }

    /**
     * Matches a view whose text contains the given text, anywhere in the tree, hidden views
     * included.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
