/*
 * Shows a weekly bar chart and a total for one sport type. setType stores the type and starts a
 * background load; DistanceLoadTask queries one value per day of the current week from the run,
 * step or fitness store, and showData fills a seven-slot array, draws the chart and writes the
 * total. Each task keeps the type it started with, and its result is drawn only if the holder's
 * type still equals that value. bindCard does nothing, and a tap anywhere on the card opens the
 * sport calendar for the current type.
 */
package com.talsaro.sport.main.activities.cards;

import android.content.Context;
import android.view.View;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.step.StepDBHelper;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.sport.widget.BarChart;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.widget.textviews.TextViewDINCondensedBold;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunChartHolder extends CardViewHolder implements View.OnClickListener{
    public static final int TYPE_RUN = 0;
    public static final int TYPE_STEP = 2;
    public static final int TYPE_OUTDOOR = 3;
    public static final int TYPE_FITNESS = 5;

    /**
     * -1 matches no query branch, so a load started before setType adds no values.
     */
    private int type = -1;
    private TextViewDINCondensedBold totalText;
    private BarChart chart;
    /**
     * Seven chart slots reused across loads; showData writes only as many slots as the new list
     * holds.
     */
    private float[] dailyValues = new float[7];
    public RunChartHolder(Context context, View itemView) {
        super(context, itemView);
        chart = (BarChart) itemView.findViewById(R.id.item_run_view_barchat);
        totalText = (TextViewDINCondensedBold) itemView.findViewById(R.id.item_run_view_data);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void bindCard(HomeCard card) {
    }


    public void setType(int type) {
        this.type = type;
        loadData();
    }

    public void loadData() {
        // Each call starts a new task, which takes a copy of the current type.
        new DistanceLoadTask(type).execute();
    }

    @Override
    public void onClick(View view) {
        openCalendar();
    }

    private void openCalendar() {
        // map the card type to the calendar's sport filter
        int sportTypeDB = 0;
        switch (type) {
            case TYPE_RUN:
                sportTypeDB = 1;
                break;
            case TYPE_OUTDOOR:
                sportTypeDB = 2;
                break;
            case TYPE_FITNESS:
                sportTypeDB = 3;
                break;
        }
        // TYPE_STEP and any unlisted type reach the calendar with 0.
        ActivitySportCalendar2.start(context, sportTypeDB);
    }

    private class DistanceLoadTask extends SimpleTask<Void> {
        List<Double> distances = new ArrayList<>();
        /**
         * Type at task creation, compared with the holder's type to discard stale results.
         */
        int type;

        @Override
        protected Void doInBackground() {
            return queryDistances();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //最后的更新是当前类型的
            if (RunChartHolder.this.type == type){
                showData(distances);
            }
        }

        DistanceLoadTask(int type) {
            this.type = type;
        }

        protected Void queryDistances(){
            long todayTimeStamp = System.currentTimeMillis();
            int count = TimeUtil.dayOfWeek(todayTimeStamp);
            long startTime = TimeUtil.dayBeginningOf(todayTimeStamp);
            // endTime is the start of the next day, 86400000 ms after today's start.
            long endTime = startTime + 86400000;
            // dayOfWeek 1 is treated as 8, so the loop below runs 7 times; otherwise it runs count
            // - 1 times, e.g. 4 gives today and the two days before.
            if (count == 1) {
                count = 8;
            }

            for (int i = 0; i < count - 1; i++) {
                 // Each pass covers one whole day from start up to endTime, stepping back a day at
                 // a time from today.
                 long start = startTime - 86400000L * i;

                if (RunChartHolder.this.type == TYPE_RUN) {
                    // The run database is queried in seconds, hence the division by 1000.
                    distances.add(RunnerDBHelperV2.getInstance().getDistance(start / 1000, endTime / 1000, 0, 1));
                } else if (RunChartHolder.this.type == TYPE_STEP) {
                    // The step store takes the day's start in milliseconds.
                    distances.add(StepDBHelper.getInstance(context).getDayStepAsDouble(start));
                } else if (RunChartHolder.this.type == TYPE_OUTDOOR) {
                    distances.add(RunnerDBHelperV2.getInstance().getDistance(start / 1000, endTime / 1000, 3));
                } else if (TYPE_FITNESS == RunChartHolder.this.type){
                    try {
                        int time = ModuleHub.moduleFitnessVideo().getDayFitnessVideoCostTime(start);
                        // Integer division by 60 drops the remainder, e.g. 150 gives 2; if the
                        // query throws, that day gets no entry, so the list can be shorter than
                        // the loop count.
                        distances.add((double) (time / 60));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
                // The next, earlier day ends where this one began.
                endTime = start;
            }


            if (RunChartHolder.this.type != type){
                return null; //最后的更新是当前类型的
            }
            // Reversed so the oldest day comes first and today last.
            Collections.reverse(distances);
            if (RunChartHolder.this.type ==TYPE_STEP && distances.size() == count-1){
                // With a full list, index count - 2 is today, e.g. count 4 gives 3 entries and
                // zeroes index 2.
                distances.set(count-2,0d);
            }
            return null;
        }
    }


    private void showData(List<Double> distances ){
        // The sum is truncated after every addition, e.g. 1.7 then 2.6 gives (int)1.7 = 1, then
        // (int)(1 + 2.6) = 3.
        int count = 0;
        double sport_data ;
        int totalCount = 0;
        for (int i = 0; i < distances.size(); i++) {
            if(i >= 7) {
                break;
            }

            sport_data = distances.get(i);
            dailyValues[i] = (float) sport_data;
            count = (int) (count + dailyValues[i]);
        }
        totalCount = count;


        // The chart always gets all seven slots, whatever the list length.
        chart.setData(type, dailyValues, 0);

        if (type == TYPE_RUN || type == TYPE_OUTDOOR) {
            // Run and outdoor totals are divided by 1000 as integers, e.g. 5400 gives 5.
            totalText.setText(String.valueOf(totalCount / 1000));
        } else if (type == TYPE_STEP) {
            totalText.setText(String.valueOf(totalCount));
        }else if (TYPE_FITNESS == type){
            totalText.setText(String.valueOf(totalCount));
        }
    }
}
