/*
 * Drives the level-up popup in Robolectric. Each test signs a user in, stores a last-seen level in
 * user preferences and a rank on the server, builds the main screen and forces an account refresh
 * so the app compares the two. When the server's rank is higher, the main screen starts
 * ActiviyGradePopupWindow; the test builds that popup from the started intent and follows its
 * share button into ActivityGradeShareSelect. The second test keeps both levels equal to check
 * that no popup starts, then builds the popup by hand and cuts every network to see the share
 * refused.
 */
package com.talsaro.sport.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.HomeTabTest;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The level-up popup the main screen opens when the user's level rises, and its share screen. */
public class RankLevelUpTest extends AppTestBase {

    @Test
    public void aRisenLevelOpensThePopupWhoseShareOpensTheShareScreen() throws Exception {
        // signIn returns the uid whose server record and user-scoped preferences the next lines
        // change, so it must run first.
        int uid = HomeTabTest.signIn();
        // the level the app last saw, and the server's answer for the user now
        UserInstance.userPreferences("local_rank_info").edit().putInt("local_rank", 1).apply();
        // A server rank of 3 against a local 1 is a rise; the second test uses equal values, 2 and
        // 2, which must not open the popup.
        server.state().user(uid).info.put("rank", 3);
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // The refresh runs after the activity exists, so the main screen receives the account info
        // that starts the popup.
        AppInstance.account().refreshAccountInfo(true, null);
        // A one-element array lets the lambda store the matched intent, since lambdas only capture
        // effectively final locals.
        Intent[] popup = {null};
        // Each poll takes one started intent; any other screen started first is consumed and
        // skipped, and the wait ends only on the popup.
        HomeTabTest.await(() -> (popup[0] = shadowOf(main).getNextStartedActivity()) != null
                && ActiviyGradePopupWindow.class.getName().equals(popup[0].getComponent().getClassName()));
        // Once the popup is shown, the stored level becomes the new one, so a later refresh with
        // the same rank 3 sees no rise.
        assertEquals(3, UserInstance.userPreferences("local_rank_info").getInt("local_rank", 0));

        // Built from the started intent, so whatever extras the main screen put there decide the
        // level text checked next.
        ActiviyGradePopupWindow window = Robolectric.buildActivity(ActiviyGradePopupWindow.class, popup[0]).setup().get();
        assertEquals("Lv.3", ((TextView) window.findViewById(R.id.grade_pop_layout_grade)).getText().toString());
        window.findViewById(R.id.grade_pop_layout_share).performClick();
        Intent share = shadowOf(window).getNextStartedActivity();
        assertEquals(ActivityGradeShareSelect.class.getName(), share.getComponent().getClassName());

        // the share screen: WeChat is not installed, the Weibo share is cancelled; close leaves the screen
        ActivityGradeShareSelect select = Robolectric.buildActivity(ActivityGradeShareSelect.class, share).setup().get();
        select.findViewById(R.id.grade_popshare_wechat).performClick();
        assertTrue(!select.isFinishing());
        select.findViewById(R.id.grade_popshare_sina_weibo).performClick();
        // Runs the posted work so the Weibo cancel toast exists before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(select.getString(R.string.rank_share_sina_failed), ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.grade_close_share_ib).performClick();
        assertTrue(select.isFinishing());
        window.findViewById(R.id.grade_pop_layout_close).performClick();
        assertTrue(window.isFinishing());
    }

    @Test
    public void sharingOfflineOnlyTellsTheUserAndAnUnchangedLevelOpensNoPopup() throws Exception {
        int uid = HomeTabTest.signIn();
        UserInstance.userPreferences("local_rank_info").edit().putInt("local_rank", 2).apply();
        server.state().user(uid).info.put("rank", 2);
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        AppInstance.account().refreshAccountInfo(true, null);
        // There is no popup intent to wait for, so the test waits until the user-info request has
        // been sent before it checks the started screens.
        HomeTabTest.await(() -> server.lastRequest("/sport/get_user_info") != null);
        // Drains every started intent; none may be the popup, because the local and server ranks
        // are both 2.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!ActiviyGradePopupWindow.class.getName().equals(next.getComponent().getClassName()));
        }

        // No popup was started, so it is built directly with a "rank" extra.
        Intent intent = new Intent(main, ActiviyGradePopupWindow.class).putExtra("rank", 2);
        ActiviyGradePopupWindow window = Robolectric.buildActivity(ActiviyGradePopupWindow.class, intent).setup().get();
        // no network is connected
        ConnectivityManager cm = (ConnectivityManager) window.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected, so any connectivity check finds no
        // connected network.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        }
        window.findViewById(R.id.grade_pop_layout_share).performClick();
        // Null means the share screen was not started; the toast is the only reaction.
        assertEquals(null, shadowOf(window).getNextStartedActivity());
        assertEquals(window.getString(com.talsaro.openutils.R.string.net_error_net_un_connect), ShadowToast.getTextOfLatestToast());
    }
}
