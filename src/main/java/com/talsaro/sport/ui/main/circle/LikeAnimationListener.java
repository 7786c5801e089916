/*
 * Finishes a like that LikeCallback started: when the shared like animation ends, it redraws the
 * row at the position captured at tap time so the new like state and count appear, then hides the
 * animated view again.
 */
package com.talsaro.sport.ui.main.circle;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class LikeAnimationListener implements Animation.AnimationListener {
    final CircleTabView.CircleAdapter adapter;
    final int position;
    final TextView view;
    LikeAnimationListener(CircleTabView.CircleAdapter adapter, int position, TextView view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.tabView.adapter.notifyItemChanged(position);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
