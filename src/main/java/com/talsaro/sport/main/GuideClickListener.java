/*
 * Click handler that tells the slide guide activity it was built with to finish with a result.
 */
package com.talsaro.sport.main;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final ActivityHomePagerSlideGuide guide;

    GuideClickListener(ActivityHomePagerSlideGuide guide) {
        super();
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        this.guide.finishWithResult();
    }
}
