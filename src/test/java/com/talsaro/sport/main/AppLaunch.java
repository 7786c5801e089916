/*
 * Prints what the launcher and the main screen display. It builds WelcomeActivity_ and notes
 * whether the screen finished itself, then builds TabSlimActivity and waits a second before
 * printing. collect walks the decor view tree depth first and prints the non-empty text of each
 * visible TextView, indented, one per line. Nothing is asserted; the output is only for reading.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the Application, then the launcher, which the licence check closes,
 * then the main screen behind it, each printed with the texts it shows. Run by name only.
 */
public class AppLaunch extends AppTestBase {

    @Test
    public void launch() throws Exception {
        WelcomeActivity_ splash = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        print("Launcher WelcomeActivity_ (licence check " + (splash.isFinishing() ? "refused, closed)" : "passed)"), splash);
        TabSlimActivity main = Robolectric.buildActivity(TabSlimActivity.class).setup().get();
        // The pause gives work running off the main thread time to post its results.
        // idleMainLooper then runs those posts before the texts are collected.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        print("Main screen TabSlimActivity", main);
    }

    private static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + "\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE prunes its whole subtree, since its children are not shown
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels appear in the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
