/*
 * Click handler for the ride calendar's empty-state button: it finishes the hosting activity, then
 * opens the sport start screen with argument 3.
 */
package com.talsaro.sport.ui.history;

import android.view.View;

import com.talsaro.yuebase.imodule.ModuleHub;

class RideNoDataClickListener implements View.OnClickListener {
    final RideCalendarFragment owner;

    RideNoDataClickListener(RideCalendarFragment ownerToUse) {
        owner = ownerToUse;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
        ModuleHub.moduleSport().toActivityStartRun(owner.getActivity(), 3,null);
    }
}
