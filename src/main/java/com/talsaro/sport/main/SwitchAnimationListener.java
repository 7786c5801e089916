package com.talsaro.sport.main;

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
            this.tabRunView.notifyView.setVisibility(0);
            this.tabRunView.topLayout.setVisibility(4);
            return;
        }
        this.tabRunView.notifyView.setVisibility(8);
        this.tabRunView.topLayout.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
