/*
 * Replays the step ring's animation up to the view's current progress fraction whenever the ring
 * image is tapped.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

/**
 * 动画点击监听器
 * */
class CircleAnimClickListener implements View.OnClickListener{

    final DostyleRunView host;

    CircleAnimClickListener(DostyleRunView host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.progressDrawable.startAnimation(host.progress);
    }
}
