/*
 * Helpers shared by the account and settings tests, working on the Robolectric application and the
 * test server through ProfileSteps.post and until. started drains the app's started-activity queue
 * until a given screen appears, and open builds a screen and idles the looper. sportsDialog finds
 * the newest SportsDialog that is showing. The settings helpers find the first RecyclerView on a
 * screen, locate a CellAdapter row by title, lay the list out at a fixed 1080×1920 and scroll so
 * that row's view exists. settle is for the end of a test, so that replies still in flight land
 * before the next test begins.
 */
package com.talsaro.testing;

import static com.talsaro.testing.ProfileSteps.post;
import static com.talsaro.testing.ProfileSteps.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Steps the account and settings tests share: waiting, screens started, dialogs, the phone's side of SMS. */
public final class AccountSteps {
    private AccountSteps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the app to start a screen of this class and returns its intent (others before it are dropped). */
    public static Intent started(final Class<? extends Activity> screen) throws Exception {
        // The array carries the match out of the lambda.
        final Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            // Drains the whole queue on each poll; intents that don't match are lost, so a screen
            // started earlier can't be found by a later call.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles so work posted to the main looper during setup has run before the caller inspects
        // the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The showing SportsDialog opened last, or null. */
    public static SportsDialog sportsDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so of two showing dialogs the later one wins; dismissed
        // ones are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof SportsDialog && dialogs.get(i).isShowing()) {
                return (SportsDialog) dialogs.get(i);
            }
        }
        return null;
    }

    public static String dialogText(SportsDialog dialog, int viewId) {
        return ((android.widget.TextView) dialog.findViewById(viewId)).getText().toString();
    }

    public static void clickRight(SportsDialog dialog) {
        dialog.findViewById(R.id.sports_dialog_right).performClick();
    }

    /** The last code texted to this phone. */
    public static String smsCode(String phone) throws Exception {
        org.json.JSONArray sms = post("/stub/sms_inbox", "phone", phone).getJSONArray("sms");
        // Takes the last entry; with an empty inbox, getJSONObject(-1) throws JSONException.
        return sms.getJSONObject(sms.length() - 1).getString("code");
    }

    /** Whether the server takes this phone and password for a login. */
    public static boolean serverLogin(String phone, String password) throws Exception {
        // The password goes over as its MD5 hex; code 0 means the server accepted the login.
        return post("/sport/login", "phone", phone, "passwd", StrUtil.toMD5Hex(password), "source", "test")
                .getInt("code") == 0;
    }

    /** Logs the app in with phone and password through Account, as PhoneLoginActivity does. */
    public static void phoneLogin(String phone, String password) throws Exception {
        final NetResult[] result = new NetResult[1];
        // The callback stores the result, and until keeps polling until it is set.
        AppInstance.account().phoneLogin(phone, password, r -> result[0] = r);
        until(() -> result[0] != null);
        // A refused login fails the test with the result's message.
        if (!result[0].ok()) {
            throw new AssertionError("login refused: " + result[0].msg());
        }
    }

    /** The cell of the settings list (a RecyclerView of CellAdapter rows) whose title is this, laid out. */
    public static android.view.View row(Activity screen, String title) {
        android.support.v7.widget.RecyclerView list = findList(screen.getWindow().getDecorView());
        com.talsaro.sport.common.ui.CellAdapter adapter = (com.talsaro.sport.common.ui.CellAdapter) list.getAdapter();
        // Matches on the CellData title of each adapter item; other data types are skipped, and
        // the first match wins.
        for (int i = 0; i < adapter.items().size(); i++) {
            Object data = adapter.items().get(i).data();
            if (data instanceof com.talsaro.sport.common.ui.CellData
                    && title.equals(((com.talsaro.sport.common.ui.CellData) data).title)) {
                // Laid out once so the list has a size to scroll in, then scrolled to the row and
                // laid out again so its view holder is bound; without the second pass,
                // findViewHolderForAdapterPosition can return null.
                list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                list.scrollToPosition(i);
                list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Thrown when no item carries this title.
        throw new AssertionError("no row " + title);
    }

    /** Taps a settings row: its button when it has one, else the row. */
    public static void tapRow(Activity screen, String title) {
        android.view.View cell = row(screen, title);
        // bnCellRight is tried first, then bnCellBn, and the whole row only when neither exists.
        android.view.View button = cell.findViewById(R.id.bnCellRight);
        if (button == null) {
            button = cell.findViewById(R.id.bnCellBn);
        }
        (button != null ? button : cell).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first in child order: returns the first RecyclerView found, or null when there is
     * none.
     */
    private static android.support.v7.widget.RecyclerView findList(android.view.View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's navigation bar: child 0 is the title, 2 the right button. */
    public static com.talsaro.sport.ui.widget.NavigationBar navBar(Activity screen) {
        // Uses the same depth-first search as findList; returns null when the screen has no
        // NavigationBar.
        return findNav(screen.getWindow().getDecorView());
    }

    private static com.talsaro.sport.ui.widget.NavigationBar findNav(android.view.View view) {
        if (view instanceof com.talsaro.sport.ui.widget.NavigationBar) {
            return (com.talsaro.sport.ui.widget.NavigationBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.talsaro.sport.ui.widget.NavigationBar found = findNav(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a settings row shows on its right (subtitle or button). */
    public static String rowValue(Activity screen, String title) {
        android.view.View cell = row(screen, title);
        // Uses bnCellRight when present, else the subtitle; if neither exists the null view throws
        // NullPointerException.
        android.view.View value = cell.findViewById(R.id.bnCellRight);
        if (value == null) {
            value = cell.findViewById(R.id.labelItemSubTitle);
        }
        return ((android.widget.TextView) value).getText().toString();
    }

    /** The screen's RecyclerView, measured and laid out so its first rows exist. */
    public static android.support.v7.widget.RecyclerView list(Activity screen) {
        android.support.v7.widget.RecyclerView list = findList(screen.getWindow().getDecorView());
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Lets the app's requests in flight finish (their replies reach this test's main looper, not
     * the next test's): runs the looper until the server has had no request for half a second.
     */
    public static void settle(server.AppServer server) throws Exception {
        // -1 makes the first count read register as a change, which resets the timer.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        // Ends only after 500 ms with the received count unchanged; a steady stream of requests
        // keeps the loop running.
        while (System.currentTimeMillis() - quietSince < 500) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            int now = server.received().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        // A last idle delivers anything posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }
}
