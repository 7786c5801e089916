/*
 * Loads one day's sleep records in the background and turns each into a SleepSegment for the
 * activity's display. resetTotals first zeroes the activity's totals. The loop then adds each
 * record's measure, times the activity's dayRange, to one of five per-type minute totals. Segments
 * collect in seg and are handed to showSleepData once doInBackground has returned.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.sport.bracelet.domain.SleepObject;
import com.talsaro.sport.bracelet.domain.SleepType;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SleepDataLoadTask extends AsyncTask<Void, Void, Void> {
    final SleepQualityActivity activity;
    final Date date;
    /**
     * Filled in the order the database returns the records, and passed on as is.
     */
    List<SleepView.SleepSegment> seg;

    SleepDataLoadTask(SleepQualityActivity activity, Date date) {
        super();
        this.seg = new ArrayList<>();
        this.activity = activity;
        this.date = date;
    }

    @Override // com.litesuits.android.async.AsyncTask
    protected void onPostExecute(Void result) {
        deliverSleepSegments(result);
    }

    /**
     * Runs the base onPostExecute first, then delivers the segments to the activity.
     */
    protected void deliverSleepSegments(Void result) {
        super.onPostExecute(result);
        this.activity.showSleepData(this.seg);
    }

    @Override // com.litesuits.android.async.AsyncTask
    protected Void doInBackground(Void... arg0) {
        SleepObject tmpSleepObject;
        // Zeroing first stops a reload of the same day from adding onto the previous totals.
        this.activity.resetTotals();
        List<SleepObject> _sleepObjs = BraceletDbHelper.getInstance().getSleepObjects(this.date);
        for (SleepObject e : _sleepObjs) {
            SleepView.SleepSegment s = new SleepView.SleepSegment();
            tmpSleepObject = e;
            // Types map to states: deep 0, normal 1, weak 2, none 3, and any other type 4. For
            // example, a deep record with measure 30 and dayRange 1 adds 30 to deepMinutes and
            // gives a segment of state 0 with 30 minutes.
            if (tmpSleepObject.getSleepType() == SleepType.deep) {
                SleepQualityActivity sleepQualityActivity = this.activity;
                sleepQualityActivity.deepMinutes = sleepQualityActivity.deepMinutes + tmpSleepObject.getMeasure() * this.activity.dayRange;
                s.state = 0;
                s.minutes = tmpSleepObject.getMeasure();
            } else if (tmpSleepObject.getSleepType() == SleepType.normal) {
                SleepQualityActivity sleepQualityActivity2 = this.activity;
                sleepQualityActivity2.fineMinutes = sleepQualityActivity2.fineMinutes + tmpSleepObject.getMeasure() * this.activity.dayRange;
                s.state = 1;
                s.minutes = tmpSleepObject.getMeasure();
            } else if (tmpSleepObject.getSleepType() == SleepType.weak) {
                SleepQualityActivity sleepQualityActivity3 = this.activity;
                sleepQualityActivity3.wakeMinutes = sleepQualityActivity3.wakeMinutes + tmpSleepObject.getMeasure() * this.activity.dayRange;
                s.state = 2;
                s.minutes = tmpSleepObject.getMeasure();
            } else if (tmpSleepObject.getSleepType() != SleepType.none) {
                SleepQualityActivity sleepQualityActivity4 = this.activity;
                sleepQualityActivity4.noRecordMinutes = sleepQualityActivity4.noRecordMinutes + tmpSleepObject.getMeasure() * this.activity.dayRange;
                s.state = 4;
                s.minutes = tmpSleepObject.getMeasure();
            } else {
                SleepQualityActivity sleepQualityActivity5 = this.activity;
                sleepQualityActivity5.noneMinutes = sleepQualityActivity5.noneMinutes + tmpSleepObject.getMeasure() * this.activity.dayRange;
                s.state = 3;
                s.minutes = tmpSleepObject.getMeasure();
            }
            // The record's sequence number becomes the segment's start slot.
            s.startSlot = tmpSleepObject.getSeq();
            this.seg.add(s);
        }
        return null;
    }
}
