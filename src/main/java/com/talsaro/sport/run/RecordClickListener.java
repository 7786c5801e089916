/*
 * Forwards a click on a month record row to MonthRecordView.openRecordReview, passing the
 * RunObject that setRecords stored as the clicked view's tag.
 */
package com.talsaro.sport.run;

import android.view.View;

import com.talsaro.sport.run.outer.domain.RunObject;

class RecordClickListener implements View.OnClickListener {

     MonthRecordView monthRecordView;

    RecordClickListener(MonthRecordView monthRecordView) {
        this.monthRecordView = monthRecordView;
    }

    @Override
    public void onClick(View v) {
        RunObject run = (RunObject) v.getTag();
        monthRecordView.openRecordReview(v, run);
    }
}
