/*
 * Opens the treasure hunt disclaimer as the run tab would, using the intent that
 * ActivityTreasureDisclaimer.start starts from its caller. It then finds the NavigationBar and the
 * title texts by walking the view tree. One test clicks the back entry and expects the screen to
 * finish; the other sets a new title and expects it to replace the bar's text.
 */
package com.talsaro.sport.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.ActivityTreasureDisclaimer;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.main.domain.TreasureFromType;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * A screen on ActivitySportBase (the treasure hunt disclaimer, started with the intent the run tab
 * builds): its NavigationBar shows the title and a back button that closes it.
 */
public class BaseScreenTest extends AppTestBase {

    /**
     * A depth-first search in child order. It returns the first NavigationBar below group, never
     * group itself, or null if there is none.
     */
    private static NavigationBar navigationBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NavigationBar) {
                return (NavigationBar) child;
            }
            if (child instanceof ViewGroup) {
                NavigationBar found = navigationBar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, CharSequence text) {
        // Matches on exact text content, comparing characters only, so a styled title still
        // matches its string. The view itself is tried before its children, depth first, and null
        // means no match.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void screenShowsItsTitleInTheNavigationBarAndBackClosesIt() {
        Activity from = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // Idling the looper and clearing the recorded starts drops anything the tab screen started
        // on its own, so the next started activity is the disclaimer.
        ShadowLooper.idleMainLooper();
        shadowOf(from).clearNextStartedActivities();
        ActivityTreasureDisclaimer.start(from, TreasureFromType.kFromTabRun, null, null);
        Intent intent = shadowOf(from).getNextStartedActivity();

        ActivityTreasureDisclaimer screen = Robolectric.buildActivity(ActivityTreasureDisclaimer.class, intent)
                .setup().get();
        NavigationBar bar = navigationBar(screen.getRootView());
        assertNotNull(bar);
        assertNotNull(findText(bar, screen.getString(R.string.talsaro_treasure_hunt)));
        assertNotNull(screen.findViewById(R.id.treasure_disclaimer_agree));

        // The back entry is found by its text, and then its parent is the view that gets clicked.
        TextView back = findText(bar, screen.getString(R.string.nav_back));
        assertFalse(screen.isFinishing());
        ((View) back.getParent()).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLaterTitleReplacesTheBarTitle() {
        // Built with no intent at all, so the title check does not depend on the extras that start
        // puts in.
        ActivityTreasureDisclaimer screen = Robolectric.buildActivity(ActivityTreasureDisclaimer.class).setup().get();
        screen.setTitle("新的标题");
        NavigationBar bar = navigationBar(screen.getRootView());
        assertNotNull(findText(bar, "新的标题"));
        assertEquals(null, findText(bar, screen.getString(R.string.talsaro_treasure_hunt)));
    }
}
