/*
 * Receives height and weight from the selection dialog and writes them to the edit screen. The
 * shown text is refreshed only when either value differs; cancelling does nothing.
 */
package com.talsaro.sport.person;

import com.talsaro.yuebase.ui.widget.dlg.DlgSelectHeightWeight;

class PersonModifyHeightWeightListener implements DlgSelectHeightWeight.SelectHeightWeightListener {

    final PersonModifyActivity activity;

    PersonModifyHeightWeightListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectHeightWeight(int height, int weight) {
        // Picking the same pair again, for example 170 and 60 when both are already set, skips the
        // text refresh.
        if (activity.weight != weight || activity.height != height) {
            activity.weight = weight;
            activity.height = height;
            activity.updateHeightWeightText();
        }
    }

    @Override
    public void onCancelSelect() {

    }

}
