/*
 * Hides the tab view's animation info panel once a flower animation reports its end;
 * RunTabView.showAnimation registers it after making that panel visible.
 */
package com.talsaro.sport.run;

import android.view.View;

import com.talsaro.sport.common.widget.FllowerAnimation;

    class FlowerEndListener implements FllowerAnimation.OnFlowerListener {
        
        final RunTabView tabView;
        
        FlowerEndListener(RunTabView tabView) {
            super();
            this.tabView = tabView;
        }

        @Override
        public void onEnd() {
            tabView.animationInfo.setVisibility(View.GONE);
        }
    }
