/*
 * Exercises the login prompt a guest gets on the mine tab when tapping the messages item.
 * openMessagesAsGuest switches to the tab, finds the item by its label text, taps its icon, and
 * asserts that the latest dialog is a showing SportsDialog. The two tests then press the right and
 * left buttons and check, through the shadow's started-activity queue, whether LoginActivity was
 * opened. The queue is cleared before the button press so only launches caused by the prompt are
 * seen.
 */
package com.talsaro.sport.common;

import static com.talsaro.testing.ProfileSteps.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login prompt (LoginPromptDialog on SportsDialog) as a guest meets it on the mine tab: an item
 * that needs an account asks to log in first.
 */
public class BaseLoginPromptTest extends AppTestBase {

    /**
     * The messages row is found through its label text, and the tap goes to the icon layout inside
     * that label's parent row. A null from findText fails the assertNotNull before any click.
     */
    private SportsDialog openMessagesAsGuest(TabSlimActivity main) {
        main.findViewById(R.id.tab_main_person).performClick();
        ShadowLooper.idleMainLooper();
        TextView messages = findText(main.getWindow().getDecorView(), main.getString(R.string.tabpersonview_item_msg));
        assertNotNull(messages);
        ((View) messages.getParent()).findViewById(R.id.person_item_icon_layout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SportsDialog);
        assertTrue(dialog.isShowing());
        return (SportsDialog) dialog;
    }

    @Test
    public void guestTappingMessagesIsAskedToLoginAndTheRightButtonOpensLogin() {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Clearing the queue here drops launches made while the main screen started up.
        shadowOf(main).clearNextStartedActivities();

        SportsDialog dialog = openMessagesAsGuest(main);
        assertEquals(main.getString(R.string.person_not_login_hint),
                ((TextView) dialog.findViewById(R.id.sports_dialog_message)).getText().toString());
        // The prompt shows only the message; the title view is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.sports_dialog_title).getVisibility());
        TextView right = (TextView) dialog.findViewById(R.id.sports_dialog_right);
        assertEquals(main.getString(R.string.auto_run_hint_go_login), right.getText().toString());

        right.performClick();
        // The right button both closes the prompt and starts LoginActivity.
        assertFalse(dialog.isShowing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void leftButtonOnlyClosesThePrompt() {
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SportsDialog dialog = openMessagesAsGuest(main);
        // Cleared after the prompt opens, so any activity the left button started would be the
        // next one in the queue.
        shadowOf(main).clearNextStartedActivities();

        TextView left = (TextView) dialog.findViewById(R.id.sports_dialog_left);
        assertEquals(main.getString(R.string.but_activity_sport_cancl), left.getText().toString());
        left.performClick();
        assertFalse(dialog.isShowing());
        // A null next activity shows the left button opened nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
