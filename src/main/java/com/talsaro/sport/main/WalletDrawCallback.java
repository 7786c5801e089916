/*
 * Drives the wallet draw wheel. onButtonClick starts a spin and a draw request while drawCount is
 * positive. onSpinEnd then uses one chance and reads the reward label at the landed index. It
 * switches the layouts from the wheel to the opened state and shows the award, using a share tip
 * that depends on whether the label has the title3 suffix.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.adapter.WalletAdapter;

class WalletDrawCallback implements WalletAdapter.SpinListener {
    final WalletActivity activity;

    WalletDrawCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpinEnd(int index) {
        // Index -1 marks a failed draw, and drawCount is left unchanged in that case.
        if (index == -1) {
            Toast.makeText(activity, activity.getString(R.string.wallet_draw_fail), Toast.LENGTH_LONG).show();
        } else {
            activity.drawCount--;
            // All whitespace is stripped before matching, so "Coupon x 1" becomes "Couponx1".
            String result = activity.rewardAdapter.getItemAt(index).replaceAll("\\s+", "");
            if (result != null) {
                activity.setResult(11);
                activity.panLayout.setVisibility(View.GONE);
                activity.dayLayout.setVisibility(View.VISIBLE);
                activity.closeLayout.setVisibility(View.GONE);
                activity.openLayout.setVisibility(View.VISIBLE);
                // The award name is the text before the first occurrence of the suffix, so "ABC"
                // followed by the suffix gives "ABC".
                if (result.contains(activity.getResources().getString(R.string.wallet_layout_open_title3))) {
                    String suffix = activity.getResources().getString(R.string.wallet_layout_open_title3);
                    String awardName = result.substring(0, result.indexOf(suffix));
                    activity.showOpenResult(0, awardName, activity.getString(R.string.wallet_sharetips2), true);
                } else {
                    activity.showOpenResult(0, result, activity.getString(R.string.wallet_sharetips3), false);
                }
            }
        }
    }

    @Override
    public void onButtonClick() {
        if (activity.drawCount > 0) {
            activity.rewardAdapter.startSpin();
            // The spin animation starts before the draw request, and its outcome arrives later
            // through onSpinEnd.
            activity.drawReward();
        } else {
            Toast.makeText(activity, activity.getString(R.string.wallet_draw_no_chance), Toast.LENGTH_SHORT).show();
        }
        // RESULT_OK is set on every press, even with no chance left, and a later successful spin
        // replaces it with 11.
        activity.setResult(Activity.RESULT_OK);
    }
}
