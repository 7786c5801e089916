/*
 * Click listener that dismisses the ChallengeDialog it was created with.
 */
package com.talsaro.sport.common.widget;

import android.view.View;

class ChallengeDialogCloseListener implements View.OnClickListener {
    final ChallengeDialog dialog;

    ChallengeDialogCloseListener(ChallengeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
