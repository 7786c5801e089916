/*
 * Closes the group-run finish dialog when its close icon is tapped.
 */
package com.talsaro.sport.common;

import android.view.View;

class GroupRunFinishCloseListener implements View.OnClickListener {
    final GroupRunFinishDialog owner;

    GroupRunFinishCloseListener(GroupRunFinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog field stays null until show() runs, hence the check.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
