/*
 * Shows a tips view over an activity. It attaches the view to the window's decor view, makes it
 * visible with a fade-in, and registers a ShowTipsLayoutListener on the target view so positions
 * are measured after layout.
 */
package com.talsaro.sport.ui.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talsaro.rejoice.huawei.R;

class ShowTipsRunnable implements Runnable {
    final ShowTipsView view;
    final Activity activity;

    ShowTipsRunnable(ShowTipsView view1, Activity act) {
        view = view1;
        activity = act;
    }

    @Override
    public void run() {
        ViewGroup videoContainer = (ViewGroup) activity.getWindow().getDecorView();
        videoContainer.addView(view);
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        view.startAnimation(animation);

        // The position is worked out in the layout callback, because before layout the target has
        // no size or window location.
        ViewTreeObserver vto = view.targetView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ShowTipsLayoutListener(this));
    }
}
