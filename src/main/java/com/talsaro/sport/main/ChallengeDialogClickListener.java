/*
 * Handles the tap on a challenge notice dialog by opening the notice's link in the in-app web page
 * and then closing the dialog.
 */
package com.talsaro.sport.main;

import android.content.Intent;
import android.view.View;

import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.widget.ChallengeDialog;
import com.talsaro.sport.main.domain.ChallengeNotify;

class ChallengeDialogClickListener implements View.OnClickListener {
    final TabSlimActivity activity;
    final ChallengeNotify notify;
    final ChallengeDialog dialog;

    ChallengeDialogClickListener(TabSlimActivity activity, ChallengeNotify notify, ChallengeDialog dialog) {
        this.activity = activity;
        this.notify = notify;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intentJump = new Intent();
        intentJump.setClass(this.activity, WebActivityDetail_.class);
        // The web page reads its address from the "open_url" extra. A null link url is put in as
        // null.
        intentJump.putExtra("open_url", this.notify.getLink_url());
        this.activity.startActivity(intentJump);
        // The dialog is dismissed only after the activity start has been requested.
        this.dialog.dismiss();
    }
}
