/*
 * Activity showing one day's sleep chart, the time spent in each state and a quality rating.
 * onCreate binds views and the previous/next click listener. initData then reads the requested
 * time from the intent, turns it into dayOffset (days back from today) and calls refreshDate. Each
 * day change adjusts dayOffset and calls refreshDate, which labels the day and starts a
 * SleepDataLoadTask for it. showSleepData passes the segments and day text to the chart and
 * renders the minute totals held in the package-visible fields, so those totals must be set before
 * it is called; resetTotals zeroes them.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Sleep Quality Activity
 * Shows the sleep data of one day; the previous and next buttons change the day.
 *
 */
public class SleepQualityActivity extends ActivitySportBase {

    /**
     * intent extra holding the time to show
     */
    public static final String EXTRA_TIME = "time";
    /**
     * sleep state chart
     */
    protected SleepView sleepGraph;
    /**
     * deep
     */
    protected TextView deepTimeText;
    /**
     * fine
     */
    protected TextView fineTimeText;
    /**
     * quality
     */
    protected TextView sleepQualityText;
    /**
     * wake
     */
    protected TextView wakeTimeText;
    /**
     * none
     */
    protected TextView noneTimeText;
    /**
     * state
     */
    protected LinearLayout stateLayout;
    /**
     * no sleep information
     */
    protected TextView noSleepInfoText;

    protected TextView dayInfoText;

    /**
     * previous day button
     * */
    protected ImageView previousDayButton;
    /**
     * next day button
     */
    protected ImageView nextDayButton;

    /**
     * Millisecond timestamp from the intent, or the current time if no extra was given.
     */
    private long selectedTime = 0;
    /**
     * day count depending on the band type
     */
    int dayRange = 0;

    /**
     * Days back from today: 0 is today, and goToNextDay does not go below it.
     */
    private int dayOffset = 0;

    protected int colorOrange = Color.argb(0xFF, 0xf5, 0xa6, 0x23);
    protected int colorLime = Color.argb(0xFF, 0xb4, 0xec, 0x51);
    protected int colorGreen = Color.argb(0xFF, 0x77, 0xd8, 0x50);
    protected int colorGray = Color.argb(0xFF, 0xdd, 0xdd, 0xdd);


    // deep sleep minutes
    int deepMinutes = 0;
    // fine sleep minutes
    int fineMinutes = 0;
    // wakeup minutes
    int wakeMinutes = 0;
    // none sleep minutes
    int noneMinutes = 0;
    // none record minutes
    int noRecordMinutes = 0;
    // quality level: 0 - excellent, 1 - fine, 2 - normal, 3 - bad
    private int qualityLevel = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_quality_layout);
        bindViews();
        bindListeners();
        // Runs after bindViews because refreshDate writes to dayInfoText.
        initData();

    }

    /**
     * bind views
     */
    private void bindViews() {

        // The id is sleep_intensity_graph, but the view is cast to SleepView, the chart that
        // showSleepData feeds.
        sleepGraph = (SleepView) findViewById(R.id.sleep_intensity_graph);
        sleepQualityText = (TextView) findViewById(R.id.sleep_quality);

        deepTimeText = (TextView) findViewById(R.id.sleep_time_deep);
        fineTimeText = (TextView) findViewById(R.id.sleep_time_fine);
        wakeTimeText = (TextView) findViewById(R.id.sleep_time_wake);
        noneTimeText = (TextView) findViewById(R.id.sleep_time_none);

        dayInfoText = (TextView) findViewById(R.id.sleep_day_info);

        noSleepInfoText = (TextView) findViewById(R.id.no_sleep_info);
        stateLayout = (LinearLayout) findViewById(R.id.sleep_state_layout);

        previousDayButton = (ImageView) findViewById(R.id.load_before);
        nextDayButton = (ImageView) findViewById(R.id.load_next);
    }

    private void bindListeners() {
        // One listener instance, built with this activity, serves both buttons.
        SleepQualityClickListener clickListener = new SleepQualityClickListener(this);
        findViewById(R.id.load_before).setOnClickListener(clickListener);
        findViewById(R.id.load_next).setOnClickListener(clickListener);
    }

    /**
     * init data
     */
    public void initData() {
        setTitle(getString(R.string.jd_sport_info_sleep_detail_title));
        // The first load is selectedTime's day; ◀ and ▶ go on from it by dayOffset.
        selectedTime = this.getIntent().getLongExtra(EXTRA_TIME, System.currentTimeMillis());
        // Difference between TimeUtil.dayOfMillis for now and for the selected time, cast to int.
        // From here on it is used as the number of days back from today.
        dayOffset = (int) (TimeUtil.dayOfMillis(System.currentTimeMillis()) - TimeUtil.dayOfMillis(selectedTime));
        if (Configs.getInstance().getBandType() == 1) {
            // Band type 1 gives 5 and type 3 gives 2; any other type leaves 0.
            dayRange = 4 + 1;
        } else if (Configs.getInstance().getBandType() == 3) {
            dayRange = 1 + 1;
        }
        refreshDate();
    }

    /**
     * format minute to time string
     */
    public String formatMinutes(int minutes) {

        // For example, 125 minutes gives hour "2" and minute "05", shown as "2:05". Hours do not
        // wrap, so 1500 gives "25:00".
        String hour = String.format("%01d", minutes / 60);
        String minute = String.format("%02d", minutes % 60);

        return String.format("%1$s:%2$s", hour, minute);
    }

    /**
     *
     * @take you to the page of previous date
     */
    public void goToPreviousDay() {
        // Each press moves one day further back.
        dayOffset++;
        refreshDate();
    }

    /**
     *
     * @take you to the page of next date
     */
    public void goToNextDay() {

        // At 0 the shown day is today, so a toast appears and nothing reloads.
        if (dayOffset == 0) {
            Toast.makeText(this, getResources().getString(R.string.jd_is_today),
                    Toast.LENGTH_SHORT).show();
        } else {
            dayOffset--;
            refreshDate();
        }
    }

    /**
     * after attempts to change the date
     */
    public void refreshDate() {

        // test if today
        if (formatDate(minusDays(new Date(), dayOffset)).equals(
                formatDate(minusDays(new Date(), 0)))) {
            dayInfoText.setText(R.string.day_week_today);
        } else {
            dayInfoText.setText(formatDate(minusDays(new Date(), dayOffset)));
        }
        // Each call builds a fresh Date, so the loaded day is counted back from the moment of the
        // call.
        loadSleepData(minusDays(new Date(), dayOffset));
    }

    /**
     * Load sleep data of a specific day.
     *
     * @param day the day to load
     */
    public void loadSleepData(Date day) {
        SleepDataLoadTask sleepDataLoadTask = new SleepDataLoadTask(this, day);
        // Each day change creates a new task, and earlier tasks are not cancelled here.
        sleepDataLoadTask.execute();
    }

    /**
     * Zeroes every total and the quality level, so totals for a new day do not start from the
     * previous day's values.
     */
    public void resetTotals(){
        deepMinutes = 0;
        fineMinutes = 0;
        wakeMinutes = 0;
        noneMinutes = 0;
        noRecordMinutes = 0;
        qualityLevel = 0;
    }

    public void showSleepData(List<SleepView.SleepSegment> sleepSegmentList) {
        // set segments to view
        sleepGraph.setSegments(sleepSegmentList);
        sleepGraph.setDayinfo(formatDate(minusDays(new Date(), dayOffset)));

        // set totals to view
        deepTimeText.setText(formatMinutes(deepMinutes));
        fineTimeText.setText(formatMinutes(fineMinutes));
        wakeTimeText.setText(formatMinutes(wakeMinutes));
        noneTimeText.setText(formatMinutes(noneMinutes));
        // Logged at error level with all five totals, including the no-record minutes, which are
        // not shown on screen.
        YDLog.e("SleepQualityActivity", "deep：" + formatMinutes(deepMinutes)
                + ",fine:" + formatMinutes(fineMinutes) + ",wake:"
                + formatMinutes(wakeMinutes) + ",none:"
                + formatMinutes(noneMinutes) + ",norecord:"
                + formatMinutes(noRecordMinutes));
                
        // The four conditions split on deep >= 90 minutes and fine >= 300 minutes, so exactly one
        // applies. For example, 100 deep and 240 fine gives level 1.
        if (deepMinutes >= 1.5 * 60 && fineMinutes >= 5 * 60) {
            // excellent
            qualityLevel = 0;
        }
        if (deepMinutes >= 1.5 * 60 && fineMinutes < 5 * 60) {
            // fine
            qualityLevel = 1;
        }
        if (deepMinutes < 1.5 * 60 && fineMinutes >= 5 * 60) {
            // normal
            qualityLevel = 2;
        }
        if (deepMinutes < 1.5 * 60 && fineMinutes < 5 * 60) {
            // bad
            qualityLevel = 3;
        }

        // The no-data message shows when deep, fine and awake minutes sum to zero, when the list
        // is null, or when it holds exactly one segment. The quality text is still set below.
        if ((deepMinutes + fineMinutes + wakeMinutes) == 0 || sleepSegmentList == null
                || sleepSegmentList.size() == 1) {
            stateLayout.setVisibility(View.GONE);
            noSleepInfoText.setVisibility(View.VISIBLE);
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            noSleepInfoText.setVisibility(View.GONE);
        }
        switch (qualityLevel) {
            case 0:
                sleepQualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_most));
                sleepQualityText.setTextColor(getResources().getColor(R.color.sleep_very_good));
                break;
            case 1:
                sleepQualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_more));
                sleepQualityText.setTextColor(getResources().getColor(R.color.sleep_fine));
                break;
            case 2:
                sleepQualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_normal));
                sleepQualityText.setTextColor(getResources().getColor(R.color.sleep_normal));
                break;
            case 3:
                sleepQualityText.setText(getString(R.string.jd_sport_info_sleep_detail_type_poor));
                sleepQualityText.setTextColor(getResources().getColor(R.color.sleep_bad));
                break;
        }
    }


    /**
     * remove Date Day
     */
    public Date minusDays(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so an out-of-range day rolls into the next month: 1
        // March minus 1 sets day 0, which becomes the last day of February. The time of day is
        // kept.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.get(Calendar.DAY_OF_MONTH) - day);
        return calendar.getTime();
    }

    /**
     * add Date Day
     */
    public Date plusDays(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same rollover as minusDays in the other direction, e.g. 31 January plus 1 gives 1
        // February.
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.get(Calendar.DAY_OF_MONTH) + day);
        return calendar.getTime();
    }

    /**
     * format date as text
     */
    public String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // MONTH is zero-based, hence the + 1. For example, 5 March gives "3", the month text, "5",
        // then the day text.
        return (calendar.get(Calendar.MONTH) + 1)
                + getString(R.string.sleep_quality_activity_month)
                + calendar.get(Calendar.DAY_OF_MONTH)
                + getString(R.string.sleep_quality_activity_day);
    }

}
