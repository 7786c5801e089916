/*
 * Handles the main button of the group-run finish dialog: it closes the dialog and then ends the
 * hosting activity.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.view.View;

class GroupRunFinishButtonListener implements View.OnClickListener {
    final GroupRunFinishDialog owner;

    GroupRunFinishButtonListener(GroupRunFinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        // If the dialog's context is not an Activity, the ClassCastException is swallowed, so the
        // dialog still closes and nothing else happens.
        try {
            Activity act = (Activity) owner.context;
            act.finish();
        } catch (Exception e) {
        }
    }
}
