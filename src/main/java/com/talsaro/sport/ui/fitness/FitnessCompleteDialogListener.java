/*
 * Relays the two buttons of the training-complete dialog to the training activity. The right
 * button resumes the run and swallows any exception from it; the left button logs and then
 * discards the run.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.DialogClickListener;

class FitnessCompleteDialogListener implements DialogClickListener {

    final ActivityStartFitnessTraining activity;

    FitnessCompleteDialogListener(ActivityStartFitnessTraining fitnessTraining) {
        activity = fitnessTraining;
    }

    @Override
    public void onRightClick() {
        try {
            activity.resumeRun();
        } catch (Exception e) {

        }
        YDLog.e("fitness", "showCompleteTraining onRightClick");
    }

    @Override
    public void onLeftClick() {
        YDLog.e("fitness", "showCompleteTraining onLeftClick");
        activity.discardRun();
    }
}
