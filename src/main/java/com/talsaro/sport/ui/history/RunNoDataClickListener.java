/*
 * Empty-state button handler for the run calendar: it finishes the hosting activity, then opens
 * the start screen with argument 0.
 */
package com.talsaro.sport.ui.history;

import android.view.View;

import com.talsaro.yuebase.imodule.ModuleHub;

class RunNoDataClickListener implements View.OnClickListener {
    final RunCalendarFragment owner;

    RunNoDataClickListener(RunCalendarFragment ownerToUse) {
        owner = ownerToUse;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
        ModuleHub.moduleSport().toActivityStartRun(owner.context,0,null);
    }
}
