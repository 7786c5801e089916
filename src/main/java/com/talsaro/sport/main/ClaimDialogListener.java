/*
 * Handles a two-button dialog: the right button opens the claim web page for the current user in
 * WebActivityDetail_, and the left button does nothing.
 */
package com.talsaro.sport.main;

import android.content.Intent;

import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.controller.account.AppInstance;

// Claim dialog listener
class ClaimDialogListener implements DialogClickListener {
    final GroupRunView owner;

    ClaimDialogListener(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onRightClick() {
        Intent i = new Intent();
        i.setClass(owner.activity, WebActivityDetail_.class);
        // The page address, passed under the open_url extra, carries the id from AppInstance.uid()
        // and a shareReward flag.
        i.putExtra("open_url", "https://api.example//unshareclaimed?user_id="
                + AppInstance.uid() + "&shareReward=true");
        owner.activity.startActivity(i);
    }

    @Override
    public void onLeftClick() {
    }
}
