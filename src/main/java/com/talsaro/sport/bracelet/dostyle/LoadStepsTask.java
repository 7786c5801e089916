/*
 * Loads one day's stored step records as a task and writes the totals into its DostyleRunView. The
 * background step adds distance, calorie and sleep straight into the view's fields, which
 * loadStepData zeroed, and keeps steps in stepTotal. applyResult then sets stepCount, feeds the
 * intensity graph, clears the loading flag, redraws and starts any pending day.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.yuebase.imodule.hardware.StepDaySummary;

import java.util.Date;
import java.util.List;

class LoadStepsTask extends AsyncTask<Void, Void, Void> {

    final DostyleRunView owner;
    List<StepObject> stepObjects;
    final Date date;
    int stepTotal = 0;

    LoadStepsTask(DostyleRunView owner, Date dt) {
        super();
        this.owner = owner;
        date = dt;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        stepObjects = BraceletDbHelper.getInstance().getSteps(date);
        for (StepObject stepObject : stepObjects) {
            owner.distance += stepObject.getDistance();
            owner.calorie += stepObject.getCalorie();
            stepTotal += stepObject.getStep();
            owner.sleepTotal += stepObject.getSleep();
            if (stepObject.getSeq() / 4 >= owner.segmentCount)
                continue;
        }

        // For today, the live day summary replaces the stored sums when it counts more steps; e.g.
        // records total 5000 and the summary 5200, so 5200 and the summary's distance and calorie
        // are used.
        if (TimeUtil.isSameDay(date.getTime(), System.currentTimeMillis())) {
            StepDaySummary summary = BraceletDbHelper.getInstance().getRealTimeDaySummary();
            if (summary.stepCount > stepTotal) {
                stepTotal = summary.stepCount;
                owner.distance = (int) summary.distance;
                owner.calorie = summary.calorie;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        applyResult(result);
    }

    protected void applyResult(Void result) {
        owner.stepCount = stepTotal;
        owner.setIntensityData(TimeUtil.dayBeginningOf(date.getTime()), stepObjects);
        // loading must be false before loadStepData is called below; otherwise the pending day
        // would only be stored again instead of loaded.
        owner.loading = false;
        owner.refreshSummary();
        super.onPostExecute(result);
        // A day asked for while this load ran is loaded now.
        if (owner.pendingDate != null) {
            owner.loadStepData(owner.pendingDate);
        }
    }

}
