/*
 * Handles the end of the like animation for one tap: only onAnimationEnd does work, redrawing the
 * tapped position and hiding the animated view again.
 */
package com.talsaro.sport.ui.main.circle.pages;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class LikeAnimationListener implements Animation.AnimationListener {
    final ActivityTopicList.TopicAdapter adapter;
    final int position;
    final TextView view;

    LikeAnimationListener(ActivityTopicList.TopicAdapter adapter,
                          int position, TextView view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override public void onAnimationStart(Animation animation) {

    }

    /**
     * The redraw shows the hasLike and likeCnt that LikeCallback set right after starting the
     * animation.
     */
    @Override public void onAnimationEnd(Animation animation) {
        adapter.outer.adapter.notifyItemChanged(position);
        view.setVisibility(View.INVISIBLE);
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
