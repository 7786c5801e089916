/*
 * Closes a tips overlay on click by hiding it and then detaching it from the window's decor view,
 * which is where ShowTipsRunnable adds it.
 */
package com.talsaro.sport.ui.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class ShowTipsCloseListener implements View.OnClickListener {

    final ShowTipsView view;

    ShowTipsCloseListener(ShowTipsView showTipsView) {
        view = showTipsView;
    }

    @Override
    public void onClick(View v) {
            view.setVisibility(View.GONE);
            // The tips view's context must be an Activity, or this cast throws.
            ViewGroup rv = (ViewGroup) ((Activity) view.getContext()).getWindow().getDecorView();
            rv.removeView(view);
    }
}
