/*
 * Runs on each global layout of the target view and stops doing work once that view has a positive
 * size. Each pass reads the target's window position and stores its centre in showhintPoints; for
 * non-custom tips it also stores the bounds in rect. It then redraws the tips view and has it
 * rebuild its child views.
 */
package com.talsaro.sport.ui.guide;

import android.graphics.Point;
import android.view.ViewTreeObserver;

class ShowTipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShowTipsRunnable tipsRunnable;

    ShowTipsLayoutListener(ShowTipsRunnable showTipsRunnable) {
        tipsRunnable = showTipsRunnable;
    }

    @Override
    public void onGlobalLayout() {
        // While the target is still zero-sized, the position is computed and createViews runs
        // anyway, and the next layout pass repeats this. Once both sides are positive, later
        // passes skip everything.
        if (!tipsRunnable.view.isMeasured) {
            if (tipsRunnable.view.targetView.getHeight() > 0 && tipsRunnable.view.targetView.getWidth() > 0) {
                tipsRunnable.view.isMeasured = true;
            }

            if (!tipsRunnable.view.custom) {
            // non-custom tips also record the target's bounds
                int[] location = new int[2];
                tipsRunnable.view.targetView.getLocationInWindow(location);

                // Example: a target at window position (100, 200) that is 80 wide and 40 high
                // gives a rect from 100 to 180 across and 200 to 240 down, with centre (140, 220).
                tipsRunnable.view.rect.left = location[0];
                tipsRunnable.view.rect.right = location[0] + tipsRunnable.view.targetView.getWidth();
                tipsRunnable.view.rect.top = location[1];
                tipsRunnable.view.rect.bottom = location[1] + tipsRunnable.view.targetView.getHeight();

                int px = location[0] + tipsRunnable.view.targetView.getWidth() / 2;
                int py = location[1] + tipsRunnable.view.targetView.getHeight() / 2;
                Point showhint = new Point(px, py);
                tipsRunnable.view.showhintPoints = showhint;
            } else {
            // custom tips only need the target's center
                int[] location = new int[2];
                tipsRunnable.view.targetView.getLocationInWindow(location);

                int px = location[0] + tipsRunnable.view.targetView.getWidth() / 2;
                int py = location[1] + tipsRunnable.view.targetView.getHeight() / 2;
                Point showhint = new Point(px, py);
                tipsRunnable.view.showhintPoints = showhint;
            }

            tipsRunnable.view.invalidate();
            tipsRunnable.view.createViews();
        }
    }
}
