package com.talsaro.sport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.FrameLayout;

import com.huawei.android.sdk.drm.DrmDialogActivity;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.ShellUtils;
import com.talsaro.testing.AppTestBase;
import com.talsaro.sport.ui.main.circle.CircleTabView;
import com.talsaro.sport.ui.main.tabchallenge.ChallengeTabView2;
import com.talsaro.sport.ui.main.tabdiscovery.VgTabDiscovery;

import de.greenrobot.event.EventBus;

import java.io.EOFException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {

    @Test
    public void licenceCheckRefusesAndTheSplashCloses() {
        ActivityController<WelcomeActivity_> controller = Robolectric.buildActivity(WelcomeActivity_.class).setup();
        ShadowLooper.idleMainLooper();
        Activity splash = controller.get();
        assertTrue(splash.isFinishing());
        Intent dialog = shadowOf(splash).getNextStartedActivity();
        assertEquals(DrmDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(1, dialog.getIntExtra("drm_key_extra_dialog", 0));
    }

    @Test
    public void aCrashTheHandlerTakesStillEndsTheProcess() {
        new RejoiceCrashHandler(RuntimeEnvironment.getApplication())
                .uncaughtException(Thread.currentThread(), new EOFException("stream ended"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test(timeout = 60000)
    public void aShellCommandWithLongOutputReturnsItsOutput() {
        ShellUtils.CommandResult listing = ShellUtils.execCommand("seq 1 50000", false);
        assertEquals(0, listing.result);
        assertTrue(listing.successMsg.endsWith("4999950000"));
    }

    @Test
    public void mainScreenSwitchesTabsByTapAndByJumpEventAndExitsOnSecondBack() {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FrameLayout content = (FrameLayout) main.findViewById(R.id.content);
        assertEquals(TabRunView2.class, content.getChildAt(0).getClass());

        main.findViewById(R.id.tab_main_person).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TabPersonView.class, content.getChildAt(0).getClass());
        main.findViewById(R.id.tab_main_group_run).performClick();
        assertEquals(ChallengeTabView2.class, content.getChildAt(0).getClass());
        main.findViewById(R.id.tab_main_run).performClick();
        assertEquals(VgTabDiscovery.class, content.getChildAt(0).getClass());
        main.findViewById(R.id.tab_main_activity).performClick();
        assertEquals(CircleTabView.class, content.getChildAt(0).getClass());

        EventBus.getDefault().post(new TabSlimActivity.JumpParams(R.id.tab_main_msg, TabSlimActivity.PAGE_MSG, false));
        ShadowLooper.idleMainLooper();
        assertEquals(TabRunView2.class, content.getChildAt(0).getClass());

        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
