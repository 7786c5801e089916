package com.talsaro.sport.ui.cooperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.QqAuthDialogActivity;
import com.talsaro.sport.person.ActivityQQHelathBindStatus;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerRequest;

/**
 * The QQ Health deep link routes as the code says (bound user: the lucky-money page
 * opens; other hosts: back to the app; no link: closes); the bind status screen shows and syncs
 * today's steps to QQ Health, or asks for QQ sign-in first.
 */
public class OpenQQHealthTest extends AppTestBase {

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deepLinkRoutesByHostForABoundUser() {
        AppInstance.account().setUid(2468);
        Account.setLoginStatus(true);
        AppInstance.account().setQQOpenId("qq-open-1");

        Activity lucky = Robolectric.buildActivity(ActivityQQHealthEnter.class,
                link("yuedongqqhealth://luck_money?url=https%3A%2F%2Fhealth.qq.example%2Flucky")).create().get();
        Intent web = next(lucky);
        assertEquals(WebActivityDetail_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://health.qq.example/lucky", web.getStringExtra(WebActivityDetail_.EXTRA_OPEN_URL));
        assertTrue(lucky.isFinishing());

        // an address off QQ Health's host does not open in the app's web page: back to the app
        Activity outside = Robolectric.buildActivity(ActivityQQHealthEnter.class,
                link("yuedongqqhealth://luck_money?url=https%3A%2F%2Fpages.example%2Flucky")).create().get();
        assertTrue(outside.isFinishing());
        Intent back = next(outside);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), back.getComponent().getPackageName());
        assertNotEquals(WebActivityDetail_.class.getName(), back.getComponent().getClassName());

        Activity other = Robolectric.buildActivity(ActivityQQHealthEnter.class, link("yuedongqqhealth://open")).create().get();
        assertTrue(other.isFinishing());
        Intent front = next(other);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), front.getComponent().getPackageName());

        Activity empty = Robolectric.buildActivity(ActivityQQHealthEnter.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityQQHealthEnter.class)).create().get();
        assertTrue(empty.isFinishing());
        assertEquals("uri error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindStatusSyncsStepsOrAsksForQqSignIn() throws Exception {
        Configs.getInstance().saveOpenId("qq-open-2");
        Configs.getInstance().saveToken("qq-token-2");
        final Activity status = Robolectric.buildActivity(ActivityQQHelathBindStatus.class).setup().get();
        assertEquals(status.getString(R.string.status_bind_health_qq_activity_bind),
                ((TextView) status.findViewById(R.id.label3rdStatus)).getText().toString());

        status.findViewById(R.id.bnTrySync).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.getString(R.string.status_bind_health_qq_activity_sync_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ServerRequest report = server.lastRequest("/v3/health/report_steps");
        assertEquals("qq-open-2", report.param("openid"));
        assertEquals("qq-token-2", report.param("access_token"));
        assertTrue(report.intParam("steps", -1) >= 0);
        assertNotEquals(status.getString(R.string.person_without_synchronous_record),
                ((TextView) status.findViewById(R.id.labelLastSyncTime)).getText().toString());

        // no QQ sign-in stored: the QQ authorization dialog opens instead
        Configs.getInstance().saveToken("");
        status.findViewById(R.id.bnTrySync).performClick();
        assertEquals(QqAuthDialogActivity.class.getName(), next(status).getComponent().getClassName());

        // 重新绑定 asks for the QQ authorization again
        status.findViewById(R.id.bnResetBind).performClick();
        assertEquals(QqAuthDialogActivity.class.getName(), next(status).getComponent().getClassName());
    }
}
