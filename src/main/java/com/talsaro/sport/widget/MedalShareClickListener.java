/*
 * Handles the medal popup's share button by calling back into whichever medal activity created the
 * popup, then dismissing it.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.view.View;

import com.talsaro.sport.person.ActivityMedal;
import com.talsaro.sport.person.ActivityMedalBrowse;
import com.talsaro.sport.person.domain.MedalDetail;

class MedalShareClickListener implements View.OnClickListener {

    final MedalPopupWindow popupWindow;
    final Context context;

    final MedalDetail medal;

    MedalShareClickListener(MedalPopupWindow popupWindow, Context context, MedalDetail medal) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.medal = medal;
    }

    @Override
    public void onClick(View view) {
        // The check is on the exact Activity type, so a context of any other type, including a
        // wrapper, does nothing and leaves the popup open.
        if (context instanceof ActivityMedal) {
            ((ActivityMedal) context).openBrowse(medal, true);
            popupWindow.dismiss();
        }
        else if (context instanceof ActivityMedalBrowse) {
            ((ActivityMedalBrowse) context).refreshCurrent();
            popupWindow.dismiss();
        }
    }

}
