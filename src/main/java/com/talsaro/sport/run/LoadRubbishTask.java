/*
 * Loads local run records off the main thread and hands them to RubbishActivity for display.
 * doInBackground queries the database and filters the result, then onPostExecute passes the list
 * through showRecords to the activity.
 */
package com.talsaro.sport.run;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.List;

    class LoadRubbishTask extends SimpleTask {
        
        final RubbishActivity activity;
        
        LoadRubbishTask(RubbishActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Object doInBackground() {
            return queryRecords();
        }

        @Override
        protected void onPostExecute(Object result) {
            // The unchecked cast holds because doInBackground always returns the list built by
            // queryRecords.
            showRecords((List<RunObject>) result);
        }

        protected List<RunObject> queryRecords()
        {
            List<RunObject> records = RunnerDBHelperV2.getInstance()
                    .getLocalDataByStatus(6L, new long[] { 3, 0L, 1 });
            List<RunObject> l = new ArrayList<RunObject>();
            for(RunObject r: records)
            {
                // The comparison is strict, so a record with a distance of exactly 1.0 is dropped.
                if (r.getDistance() > 1.0)
                    l.add(r);
            }
            return l;
        }
        
        protected void showRecords(List<RunObject> ro)
        {
            super.onPostExecute(ro);
            activity.showRubbishList(ro);
        }

    }
