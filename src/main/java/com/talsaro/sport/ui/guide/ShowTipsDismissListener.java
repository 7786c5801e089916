/*
 * Dismisses a tips overlay on click: the view is hidden, then removed from the decor view of its
 * Activity.
 */
package com.talsaro.sport.ui.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class ShowTipsDismissListener implements View.OnClickListener {

    final ShowTipsView view;

    ShowTipsDismissListener(ShowTipsView showTipsView) {
        view = showTipsView;
    }

    @Override
    public void onClick(View v) {
            view.setVisibility(View.GONE);
            // This cast requires the view's context to be an Activity.
            ViewGroup rv = (ViewGroup) ((Activity) view.getContext()).getWindow().getDecorView();
            rv.removeView(view);
    }

}
