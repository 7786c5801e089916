/*
 * Closes the group-run join dialog when its close icon is tapped.
 */
package com.talsaro.sport.common;

import android.view.View;

class GroupRunJoinCloseListener implements View.OnClickListener {
    final GroupRunJoinDialog owner;

    GroupRunJoinCloseListener(GroupRunJoinDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The owner's dialog stays null until show() has been called.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
