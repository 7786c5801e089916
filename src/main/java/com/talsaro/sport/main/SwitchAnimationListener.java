package com.talsaro.sport.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the switch animation shows the notify bar over an INVISIBLE top layout (4), or hides the
 * bar with GONE (8) and shows the top layout.
 */
class SwitchAnimationListener implements Animation.AnimationListener {
    final /* synthetic */ TabRunView2 tabRunView;

    SwitchAnimationListener(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.tabRunView.notifyShowing) {
            this.tabRunView.notifyView.setVisibility(View.VISIBLE);
            this.tabRunView.topLayout.setVisibility(View.INVISIBLE);
            return;
        }
        this.tabRunView.notifyView.setVisibility(View.GONE);
        this.tabRunView.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
