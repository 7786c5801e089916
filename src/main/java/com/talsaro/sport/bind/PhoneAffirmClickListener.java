/*
 * Forwards any click on the view it is attached to, the affirm button, to
 * PhoneAffirmActivity.submit.
 */
package com.talsaro.sport.bind;

import android.view.View;

class PhoneAffirmClickListener implements View.OnClickListener {
    final PhoneAffirmActivity activity;
    PhoneAffirmClickListener(PhoneAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
