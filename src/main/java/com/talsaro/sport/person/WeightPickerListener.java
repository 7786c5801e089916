/*
 * Confirms the weight wheel dialog: it closes the dialog, turns the selected index into a weight
 * and shows it in the activity's weight text.
 */
package com.talsaro.sport.person;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class WeightPickerListener implements View.OnClickListener {
    final BodyInfoActivity activity;
    final Dialog dialog;
    final WheelView wheelView;

    WeightPickerListener(BodyInfoActivity activity, Dialog dialog, WheelView wheelView) {
        this.activity = activity;
        this.dialog = dialog;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Index 0 maps to 30, so index 40 gives 70.
        activity.weight = wheelView.getCurrentItem() + 30;
        activity.weightText.setText("" + activity.weight);
    }
}
