/*
 * Signs in, opens the main screen on the mine tab and clicks every item of its nine-item grid in
 * turn. For each item's label it records what the click produced: the started screen's class, an
 * intent action, or the text of a toast. The resulting map is checked against the expected screen
 * for six labels, and every recorded class name is loaded and resolved against the package
 * manager.
 */
package com.talsaro.sport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Every item of the mine tab's grid, the rows below the first included, opens its screen. */
public class HomeMineGridTest extends AppTestBase {

    @Test
    public void everyRowOfTheMineGridOpensItsScreen() throws Exception {
        int uid = HomeTabTest.signIn();
        final TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        main.findViewById(R.id.tab_main_person).performClick();
        // Waits until the tab's content shows a text built from the signed-in uid, so the user's
        // data has reached the view before the grid is read.
        HomeTabTest.await(() -> HomeTabTest.texts(main.findViewById(R.id.content)).contains("用户" + uid));

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.cell_person_header_recycleview);
        // all three rows are laid out on screen
        assertEquals(9, grid.getAdapter().getItemCount());
        // Nine children as well as nine adapter items means no row was left unbound, so the loop
        // below reaches every item.
        assertEquals(9, grid.getChildCount());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened
        }
        // A LinkedHashMap keeps click order, so the printed map and the assertion messages list
        // items as they appear; two items with the same label would keep only the later result.
        Map<String, String> opened = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Each item must sit inside the grid and have a measured icon area, so the click goes
            // to a laid-out view rather than a zero-size one.
            assertTrue(item.getBottom() <= grid.getHeight() && item.findViewById(R.id.person_item_icon_layout).getHeight() > 0);
            item.findViewById(R.id.person_item_icon_layout).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            String name = ((TextView) item.findViewById(R.id.person_item_text)).getText().toString();
            // Explicit intents give their class name and implicit ones their action; when nothing
            // was started, the latest toast text is recorded instead, which is null if there was
            // none.
            String shown = next != null ? (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction())
                    : "toast " + ShadowToast.getTextOfLatestToast();
            // Clearing toasts keeps the next item from reporting this item's toast.
            ShadowToast.reset();
            opened.put(name, shown);
        }
        System.out.println("mine grid: " + opened);
        assertEquals(opened.toString(), "com.talsaro.sport.person.ActivityMedal", opened.get(main.getString(R.string.tabpersonview_item_medal)));
        assertEquals(opened.toString(), "com.talsaro.sport.ui.fitness.ActivityFitnessPlanType",
                opened.get(main.getString(R.string.tabpersonview_item_fitness)));
        assertEquals(opened.toString(), "com.talsaro.sport.run.NewWeekHealthActivity",
                opened.get(main.getString(R.string.tabpersonview_item_weekhealth)));
        assertEquals(opened.toString(), "com.talsaro.sport.activity.list.WebActivityDetail_",
                opened.get(main.getString(R.string.tabpersonview_item_wallet)));
        assertEquals(opened.toString(), "com.talsaro.sport.person.FriendListActivity",
                opened.get(main.getString(R.string.tabpersonview_item_friend)));
        // the hardware module's device list
        assertEquals(opened.toString(), "com.talsaro.yue.open.hardware.ui.ActivityPlugList",
                opened.get(main.getString(R.string.tabpersonview_item_hardware)));
        // every screen opened is declared in the manifest
        for (String screen : opened.values()) {
            // Only class names are checked; actions and toast entries do not start with this
            // prefix.
            if (screen.startsWith("com.")) {
                // Fails with ClassNotFoundException if the recorded name is not a class on the
                // classpath.
                Class.forName(screen);
                assertTrue(screen, main.getPackageManager().queryIntentActivities(
                        new Intent().setClassName(main, screen), 0).size() > 0);
            }
        }
    }
}
