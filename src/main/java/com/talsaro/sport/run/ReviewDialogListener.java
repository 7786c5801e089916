/*
 * Handles the buttons of the map-not-ready dialog from openRecordReview; both handlers have empty
 * bodies, so neither button takes any action here.
 */
package com.talsaro.sport.run;

import com.talsaro.sport.common.widget.DialogClickListener;

class ReviewDialogListener implements DialogClickListener {

     MonthRecordView monthRecordView;

    ReviewDialogListener(MonthRecordView monthRecordView) {
        this.monthRecordView = monthRecordView;
    }

    @Override
    public void onRightClick()
    {
    }

    @Override
    public void onLeftClick()
    {
    }
}
