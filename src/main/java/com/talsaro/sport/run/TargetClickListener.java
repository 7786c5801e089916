/*
 * Click handler for TargetActivity: a click on the view with id sport_target_but calls
 * saveAndFinish, and clicks from any other view id are ignored.
 */
package com.talsaro.sport.run;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class TargetClickListener implements View.OnClickListener {

     TargetActivity activity;

    TargetClickListener(TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sport_target_but:
                activity.saveAndFinish();
                break;
            default:
                break;
        }
    }
}
