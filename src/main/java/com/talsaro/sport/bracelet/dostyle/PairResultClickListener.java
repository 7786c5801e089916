/*
 * Handles the pair-result screen's reconnect button by sending the activity back to scanning;
 * clicks on any other view id are ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class PairResultClickListener implements View.OnClickListener {

    final DostylePairResultActivity activity;

    PairResultClickListener(DostylePairResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_faild_reconnect:
                activity.goToScan();
                break;
        }
    }
}
