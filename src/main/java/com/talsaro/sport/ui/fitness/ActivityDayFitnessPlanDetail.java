/*
 * Shows one day of a fitness plan: its suggestion text, a list of exercise descriptions, a
 * progress view of the sport items, and a start button whose label and enabled state depend on the
 * plan state and the time. readIntent takes its parameters either from a push JSON payload or from
 * plain intent extras. loadPlan then asks FitnessDayDetail for the day, and onDetailResult fills
 * the views. startTraining passes the day's JSON, the fitness id and the day index to
 * ActivityStartFitnessTraining. readIntent must run before updateTitle and loadPlan, which read
 * its fields, and setContentView must run before bindViews.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.push.PushActivityLauncher;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*  每天的计划详细界面
* */
public class ActivityDayFitnessPlanDetail extends ActivitySportBase implements FitnessDayDetail.OnDetailLoadedListener {
    private LinearLayout descLayout;
    private int fitnessId;
    private int dayIndex;
    private boolean hasJoined;
    /**
     * Start of the plan day, compared against startTime in seconds. When no extra is given it is
     * 0, which puts every joined day past its window, on the complete or missed branch.
     */
    private long currentDayTime;
    /**
     * Epoch seconds captured once in readIntent. The button state compares this fixed moment, not
     * the time at which the result arrives.
     */
    private long startTime;
    private TextView suggestText;
    private boolean isHistory;
    private int userPlanId;
    private Button startButton;

    private Progress progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();

        setContentView(R.layout.activity_dayplan_detail);
        bindViews();
        updateTitle();
        loadPlan();
    }

    private void readIntent() {
        Intent intent = getIntent();
        String data = intent.getStringExtra(PushActivityLauncher.INTENT_PARAM);
        // A non-empty push payload wins over the plain extras. Push-opened days are always treated
        // as joined and not history, and missing JSON keys fall back to day 1 of plan 1.
        if (!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                fitnessId = jsonObject.optInt("fitness_id", 1);
                dayIndex = jsonObject.optInt("day_index", 1);
                currentDayTime = jsonObject.optLong("current_day_time", 0);
                userPlanId = jsonObject.optInt("user_plan_id", 0);
                hasJoined = true;
                isHistory = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            fitnessId = intent.getIntExtra("fitness_id", 1);
            dayIndex = intent.getIntExtra("day_index", 1);
            hasJoined = intent.getBooleanExtra("has_join", false);
            currentDayTime = intent.getLongExtra("current_day_time", 0);
            isHistory = intent.getBooleanExtra("is_history", false);
            userPlanId = intent.getIntExtra("user_plan_id", 0);
        }

        startTime = System.currentTimeMillis() / 1000;
    }

    private void loadPlan() {
        FitnessDayDetail.getInstance().requestDayDetail(isHistory, userPlanId, fitnessId, dayIndex, this);
    }

    private void updateTitle() {
        // The title concatenates two string resources around dayIndex, so day 3 gives the prefix,
        // then 3, then the suffix.
        String title = getString(R.string.activitydayfitnessplandetail_index) + dayIndex
                + getString(R.string.activitydayfitnessplandetail_day);   // 第dayIndex天
        setTitle(title);
    }

    private void bindViews() {
        descLayout = (LinearLayout) super.findViewById(R.id.rl_desc_info);

        suggestText = (TextView) super.findViewById(R.id.tv_exercise_suggest);
        startButton = (Button) super.findViewById(R.id.btn_start_exercise);

        progressBar = (Progress) super.findViewById(R.id.activity_day_plan_detail_progress_bar);
    }

    @Override
    public void onDetailResult(NetResult netResult, FitnessDayDetail detail) {
        // On failure only a toast is shown. The views keep their layout state and the start button
        // gets no listener.
        if (netResult.ok()) {
            updateViews(detail);
        } else{
            Toast.makeText(this,R.string.activitydayfitnessplandetail_connect_fail,Toast.LENGTH_SHORT).show();
        }
    }

    private void updateViews(final FitnessDayDetail detail) {
        // The suggestion view is only made visible for non-empty text; otherwise it keeps its
        // layout visibility.
        if (detail.getSuggest() != null && !detail.getSuggest().equals("")) {
            suggestText.setVisibility(View.VISIBLE);
            suggestText.setText(detail.getSuggest());
        }

        // A history day can only show complete or missed, and both are disabled.
        if (isHistory) {
            if (detail.isComplete()) {
                startButton.setText(R.string.activitydayfitnessplandetail_complete);
                startButton.setEnabled(false);
            } else {
                    startButton.setText(R.string.activitydayfitnessplandetail_missed);
                startButton.setEnabled(false);
            }
        } else {
            if (hasJoined) {  //参加了这个plan
                // Before the day starts the button is disabled. The window closes 23.5 hours after
                // currentDayTime: (23*60+30)*60 = 84600 seconds. With a day start of 1000000, the
                // in-window case applies from 1000000 to 1084599, and the past-window case from
                // 1084600 on.
                if (startTime < currentDayTime) {
                        startButton.setText(R.string.activitydayfitnessplandetail_plan_no_start);
                    startButton.setEnabled(false);
                } else if (startTime >= currentDayTime + (23 * 60 + 30) * 60) {
                    if (detail.isComplete()) {
                            startButton.setText(R.string.activitydayfitnessplandetail_complete);
                        startButton.setEnabled(false);
                    } else {
                            startButton.setText(R.string.activitydayfitnessplandetail_missed);
                    }
                } else {
                    // Within the window, an incomplete day enables the button with the start
                    // label.
                    if (detail.isComplete()) {
                            startButton.setText(R.string.activitydayfitnessplandetail_complete);
                        startButton.setEnabled(false);
                    } else {
                            startButton.setText(R.string.activitydayfitnessplandetail_start_exercise);
                        startButton.setEnabled(true);
                    }
                }

            } else {
                startButton.setText(R.string.activitydayfitnessplandetail_no_put_in_plan);// 未计入计划
                startButton.setEnabled(false);
            }
        }

        startButton.setOnClickListener(new DayPlanClickListener(this, detail));

        // Rows are appended, not replaced, so every successful result adds its rows after any rows
        // already present.
        addDescItems(detail.getDescInfos());

        progressBar.setProgress(detail.getSportInfos());
        progressBar.refresh();
    }

    final void startTraining(final FitnessDayDetail detail) {
        Intent intent;
        try {
            intent = new Intent(this, ActivityStartFitnessTraining.class);
            Bundle bundle = new Bundle();
            // The whole day JSON goes in as the sport_info_list string along with both ids. Any
            // exception while building the intent or starting the activity is caught and logged,
            // which leaves the user on this screen.
            bundle.putString("sport_info_list", detail.getJson().toString());
            bundle.putInt("day_fitness_detail_fitness_id", fitnessId);
            bundle.putInt("day_fitness_detail_day_index", dayIndex);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Converts dp to pixels by density and rounds half up by adding 0.5 before truncation. For
     * example, 18 dp at density 1.75 gives 31.5 + 0.5 = 32.0, so 32 px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @SuppressWarnings("deprecation")
    private void addDescItem(int top, final List<FitnessDayDetail.DescItem> descItems, int i) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout frameLayout = new FrameLayout(ActivityDayFitnessPlanDetail.this);
        frameLayout.setLayoutParams(linearParams);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.white));

        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl1.setMargins(dpToPx(this, 12), dpToPx(this, top), 0, dpToPx(this, top));
        TextView tv1 = new TextView(ActivityDayFitnessPlanDetail.this);
        tv1.setLayoutParams(fl1);
        tv1.setText(descItems.get(i).getDesc());

        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ShadowApp.context().getResources().getDimension(R.dimen
                .activitydayplandetail_desc_textsize));

        String TvColor = getString(R.string.activitydayfitnessplandetail_desctext_color);
        // Text colours come from string resources parsed by Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse as a colour.
        tv1.setTextColor(Color.parseColor(TvColor));

        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        fl2.rightMargin = dpToPx(this, 12);

        TextView tv2 = new TextView(ActivityDayFitnessPlanDetail.this);
        tv2.setLayoutParams(fl2);
        // A zero loop count leaves the right label empty, but the label is still added to the row.
        if (descItems.get(i).getLoopCount() != 0) {
            String TvText = getString(R.string.activitydayfitnessplandetail_mulit)+ descItems.get(i).getLoopCount() ;
            tv2.setText(TvText);
        }
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ShadowApp.context().getResources().getDimension(R.dimen
                .activitydayplandetail_count_textsize));
        TvColor = getString(R.string.activitydayfitnessplandetail_count_text_color);
        tv2.setTextColor(Color.parseColor(TvColor));
        tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        frameLayout.addView(tv1);
        frameLayout.addView(tv2);
        descLayout.addView(frameLayout);

    }

    private void addDescItems(final List<FitnessDayDetail.DescItem> descItems) {
        // A single item gets a taller 18 dp margin and no divider. Several items get 8 dp margins
        // with a 2 dp gray divider between consecutive rows, so three items give row, divider,
        // row, divider, row. An empty list takes the loop branch and adds nothing.
        int i;

        if (descItems.size() == 1) {
            addDescItem(18, descItems, 0);
        } else {
            for (i = 0; i < descItems.size(); i++) {
                addDescItem(8, descItems, i);

                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 2));
                // A divider view is built on every pass but only added between rows, never after
                // the last one.
                View view1 = new View(this);
                view1.setLayoutParams(linearParams);
                view1.setBackgroundColor(getResources().getColor(R.color.gray_e5_bg));

                if (i < descItems.size() - 1) {
                    descLayout.addView(view1);
                }
            }
        }
    }
}
