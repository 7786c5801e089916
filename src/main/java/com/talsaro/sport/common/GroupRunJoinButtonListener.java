/*
 * Closes the group-run join dialog when its main button is pressed, doing nothing else.
 */
package com.talsaro.sport.common;

import android.view.View;

class GroupRunJoinButtonListener implements View.OnClickListener {
    final GroupRunJoinDialog owner;

    GroupRunJoinButtonListener(GroupRunJoinDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog is null until show() has run on the owner.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
