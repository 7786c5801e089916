/*
 * Shows a multi-week fitness plan. On every onResume, loadPlan asks MyFitnessManager to fetch
 * either a history record (FORM_TIMED) or the current week detail. bindPlan then fills the header,
 * the counters, the finish panels and a PlanSectionAdapter list from that manager. Whether the
 * user has joined decides the header: a joined plan shows the server's begin and end times, and
 * any other plan shows a proposed range from calculateWeek that starts on a Monday. The start
 * button sends a join request with that computed range. bindPlan and calculateWeek read
 * planManager, which only loadPlan assigns, so a load must come first.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.common.ImageLoader;
import com.talsaro.sport.ui.widget.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityFitnessPlanWeek extends ActivitySportBase
        implements View.OnClickListener {

    /**
     * Values for the JUMP_FORM_KEY extra. FORM_TIMED selects the history load in loadPlan, and any
     * other value is passed to loadWeekDetail as is.
     */
    public static final int FORM_DEFAULT = 0;
    public static final int FORM_NORMAL = 1;
    public static final int FORM_TIMED = 2;
    public static final String JUMP_FORM_KEY = "jump_form";

    private int fitnessId;
    private int jumpForm;
    /**
     * Range passed through the intent for FORM_TIMED history loads; 0 when the extra is absent.
     */
    private long beginTime;
    private long endTime;
    int userPlanId;

    /**
     * True when planManager.getJoin() returns 1; set in bindPlan, where it chooses between the
     * joined and not-joined header.
     */
    boolean completed;

    private NetImage planImage;
    private RecyclerView planList;
    private TextView beginEndTime, planName, countText;
    private TextView completeCountText, missedCountText;
    private Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to 0 or FORM_DEFAULT, so a bare intent makes loadPlan call
        // loadWeekDetail for plan id 0.
        fitnessId = intent.getIntExtra("fitness_id", 0);
        jumpForm = intent.getIntExtra(JUMP_FORM_KEY, FORM_DEFAULT);
        beginTime = intent.getLongExtra("begin_time", 0);
        endTime = intent.getLongExtra("end_time", 0);
        userPlanId = intent.getIntExtra("user_plan_id", 0);
        setContentView(R.layout.activity_week_fitness_plan);
        // Must be set before any date is formatted, since calculateWeek and bindPlan pass this
        // pattern to formatDate.
        dateFormat = getString(R.string.fitness_format);
        // No data is loaded here; onResume calls loadPlan, which fetches it.
        initViews();
    }

    private NavigationBar navigationBar;
    private FixWHImageView icon;
    private TextView planListTitle;

    private LinearLayout planLayout, completeLayout, missLayout;
    private LinearLayout planDetailsLayout, finishPlanLayout;
    private LinearLayout allCompleteLayout, finishLayout;

    public void initViews() {
        navigationBar = navigationBar();
        planLayout = (LinearLayout) findViewById(R.id.plan_layout);
        icon = (FixWHImageView) findViewById(R.id.iv_icon);
        planName = (TextView) findViewById(R.id.tv_plan);
        countText = (TextView) findViewById(R.id.tv_count);
        beginEndTime = (TextView) findViewById(R.id.tv_begin_end_time);
        startButton = (Button) findViewById(R.id.btn_start_plan);

        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        missLayout = (LinearLayout) findViewById(R.id.miss_layout);

        completeCountText = (TextView) findViewById(R.id.tv_complete_count);
        missedCountText = (TextView) findViewById(R.id.tv_missed_count);
        planListTitle = (TextView) findViewById(R.id.tv_plan_list_title);
        planDetailsLayout = (LinearLayout) findViewById(R.id.ll_plan_details);

        planList = (RecyclerView) findViewById(R.id.rv_fitness_plan);
        planList.setLayoutManager(new LinearLayoutManager(this));

        finishPlanLayout = (LinearLayout) findViewById(R.id.ll_finish_plan);
        allCompleteLayout = (LinearLayout) findViewById(R.id.ll_fitness_plan_all_complete);
        finishLayout = (LinearLayout) findViewById(R.id.ll_fitness_plan_finish);

        // Both clicks are routed to onClick below.
        startButton.setOnClickListener(this);
        findViewById(R.id.iv_plan_finish_details).setOnClickListener(this);
    }

    /**
     * Reads every displayed value from planManager, so it needs loaded data. Each run builds a new
     * adapter and recomputes the proposed week range from the current time.
     */
    public void bindPlan() {
        navigationBar.setTitle(planManager.getMainTitle());

        planLayout.setVisibility(View.VISIBLE);
        planListTitle.setVisibility(View.VISIBLE);

        // An empty colour skips both the button tint and the rounded background. A non-empty but
        // malformed string makes Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(planManager.getBgColor())) {
            startButton.setTextColor(Color.parseColor(planManager.getBgColor()));
        }
        icon.setNetImage(getPlanImage());
        planName.setText(planManager.getPlan());
        countText.setText(planManager.getCount());
        completeCountText.setText(String.valueOf(planManager.getComplete()));
        missedCountText.setText(String.valueOf(planManager.getMiss()));

        // Recomputes weekStartMillis and weekEndMillis, which the not-joined header below and the
        // join request in onClick both use.
        initCalendar();
        getPlanImage();
        completed = planManager.getJoin() == 1;
        if (completed) {
            if (!TextUtils.isEmpty(planManager.getBgColor())) {
                // false rounds only the top corners.
                planLayout.setBackgroundDrawable(createProgressDrawable(planManager.getBgColor(), false));
            }
            startButton.setVisibility(View.GONE);
            missLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);
            // Server times are multiplied by 1000 before formatting, so they are taken as seconds,
            // the same unit weekStartMillis holds.
            beginEndTime.setText(getString(R.string.fitness_plan) + formatDate(dateFormat, planManager.getBeginTime() * 1000L)
                    + "-" + formatDate(dateFormat, planManager.getEndTime() * 1000L));

        } else {
            if (!TextUtils.isEmpty(planManager.getBgColor())) {
                planLayout.setBackgroundDrawable(createProgressDrawable(planManager.getBgColor(), true));
            }
            beginEndTime.setText(getString(R.string.fitness_plan) + weekStartText + "-" + weekEndText);
        }

        // 如果已完成
        if (planManager.getComplete() == planManager.getAllCount()) {
            // All sessions done, for example 12 of 12, shows the all-complete panel. With allCount
            // 0 and no completions this branch is also taken.
            planDetailsLayout.setVisibility(View.GONE);
            finishPlanLayout.setVisibility(View.VISIBLE);
            allCompleteLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
        } else if (planManager.getComplete() + planManager.getMiss() == planManager.getAllCount() && planManager.getMiss() > 0) {
            planDetailsLayout.setVisibility(View.GONE);
            finishPlanLayout.setVisibility(View.VISIBLE);
            allCompleteLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
        }

        // Each bind builds a fresh adapter from getWeekPlans(); the day click listener is attached
        // after reloadData.
        PlanSectionAdapter adapter = new PlanSectionAdapter(this, planManager.getWeekPlans(), planManager.getBgColor());
        planList.setAdapter(adapter);
        adapter.reloadData();
        adapter.setListener(new WeekDayClickListener(this));
    }

    /**
     * Records which request loadPlan sent last: true for the history load, false for the week
     * load.
     */
    boolean loadingByPlan = false;
    Handler handler = new Handler();

    /**
     * Runs on every onResume, so the plan is fetched again each time the screen returns. Only the
     * first load shows the progress dialog.
     */
    public void loadPlan() {
        planManager = MyFitnessManager.getInstance();
        // Offline, nothing is requested and only a toast is shown, so any previously bound data
        // stays on screen.
        if (MyFitnessManager.isNetworkAvailable()) {
            if (firstLoad) {
                firstLoad = false;
                showProgress(getString(R.string.fitness_plan_loading_wait), false, null);
            }
            if (jumpForm == FORM_TIMED) {
                loadingByPlan = true;
                planManager.loadHistoryDetail(userPlanId, fitnessId, beginTime, endTime,
                        new WeekPlanLoadCallback(this));
            } else {
                loadingByPlan = false;
                planManager.loadWeekDetail(fitnessId, jumpForm,
                        new WeekPlanRefreshCallback(this));
            }
        } else {
            Toast.makeText(this, getString(R.string.please_check_the_network_status), Toast.LENGTH_SHORT).show();
        }
    }

    private Calendar calendar;
    private int weekDay, hourOfDay;
    private String weekStartText, weekEndText;
    /**
     * Start and end of the proposed range in seconds since the epoch, despite the names; onClick
     * sends them with the join request.
     */
    private long weekStartMillis, weekEndMillis;
    private String dateFormat;

    /**
     * Reads today's weekday and hour once; calculateWeek then moves calendar to today's midnight.
     */
    public void initCalendar() {
        calendar = Calendar.getInstance();
        weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        calculateWeek();
    }

    /**
     * Finds the Monday the plan would start on and the last second of its final week.
     */
    private void calculateWeek() {
        long passMils = 0;
        // Only hour, minute and second are cleared, so calendar becomes today at 00:00:00 plus the
        // current millisecond.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Calendar counts SUNDAY as 1 and MONDAY as 2, so 9 - weekDay is the number of days to
        // next Monday. Tuesday (3) gives 6, Saturday (7) gives 2 and Monday after noon gives 7.
        if (weekDay == Calendar.SUNDAY) {
            passMils = DateUtils.DAY_IN_MILLIS;// 如果是周日, 距离下周一为一天
        } else if (weekDay == Calendar.MONDAY) {
            if (hourOfDay < 12) {
                passMils = 0;// 如果是周1, 12以前, 当前周1, 距离当前周时间为0
            } else {
                passMils = DateUtils.DAY_IN_MILLIS * (9 - weekDay);// 如果是周1, 12以后, 下一周1
            }
        } else {
            passMils = DateUtils.DAY_IN_MILLIS * (9 - weekDay);// 其他, 下周一时间
        }
        // Dividing by 1000 stores seconds; the value is multiplied back to milliseconds for
        // formatting.
        weekStartMillis = (calendar.getTimeInMillis() + passMils) / 1000;
        weekStartText = formatDate(dateFormat, weekStartMillis * 1000L);

        long nowMills;
        long startMills = calendar.getTimeInMillis();
        // From here on, calendar holds the current moment, not midnight.
        calendar = Calendar.getInstance();
        nowMills = calendar.getTimeInMillis();

        // passSecond is how far now lies past today's midnight, so adding leftSecond to now lands
        // at midnight + passMils + weekCount weeks - 1 second. Example: on a Wednesday with
        // weekCount 2, passMils is 5 days, so the range runs from next Monday 00:00 to the Sunday
        // ending the second week at 23:59:59.
        int passSecond = (int) ((nowMills - startMills) / 1000);
        int finishSecond = planManager.getWeekCount() * 7 * 86400;
        int leftSecond = finishSecond + ((int) (passMils / 1000)) - passSecond - 1;

        calendar.add(Calendar.SECOND, leftSecond);
        weekEndMillis = calendar.getTimeInMillis() / 1000;
        weekEndText = formatDate(dateFormat, weekEndMillis * 1000L);
    }

    /**
     * Builds the NetImage once and caches it in planImage. It returns null while no icon URL is
     * known, and a changed URL is not picked up once an image is cached.
     */
    public NetImage getPlanImage() {
        if (planImage == null && !TextUtils.isEmpty(planManager.getIconUrl())) {
            String iconUrl = planManager.getIconUrl();
            // The cached file is named by urlKey(iconUrl) inside the user image directory.
            planImage = new NetImage(iconUrl,
                    PathMgr.cacheImageFile(PathMgr.userImageDir(), PathMgr.urlKey(iconUrl)),
                    ImageLoader.midImageLoader());
        }
        return planImage;
    }

    /**
     * Fill and the 2-pixel stroke use the same colour, so the border blends in. full rounds all
     * four corners with radius 15; otherwise only the top two are rounded and the bottom stays
     * square.
     */
    public Drawable createProgressDrawable(String color, boolean full) {
        int mBorderColor = Color.parseColor(color);
        int mRingColor = Color.parseColor(color);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mRingColor);
        if (full) {
            // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left.
            float[] radius = new float[]{15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f};
            drawable.setCornerRadii(radius);
        } else {
            float[] radius = new float[]{15.0f, 15.0f, 15.0f, 15.0f, 0, 0, 0, 0};
            drawable.setCornerRadii(radius);
        }
        drawable.setStroke(2, mBorderColor);
        return drawable;
    }

    /**
     * Takes milliseconds since the epoch; the pattern is rebuilt on each call with the default
     * locale and time zone.
     */
    private String formatDate(String format, long weekStartTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(0L + weekStartTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_plan:
                // weekStartMillis and weekEndMillis come from the last bindPlan; before any bind
                // they are still 0.
                if (MyFitnessManager.isNetworkAvailable()) {
                    planManager.operateFitness(fitnessId, "join", weekStartMillis, weekEndMillis, new JoinPlanResultCallback(this));
                } else {
                    Toast.makeText(this, getString(R.string.please_check_the_network_status), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_plan_finish_details:
                // Lets the user leave the finish panel and see the plan details again; nothing
                // else is reset.
                planDetailsLayout.setVisibility(View.VISIBLE);
                finishPlanLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Assigned in loadPlan from MyFitnessManager.getInstance(), so it is null until the first
     * onResume.
     */
    MyFitnessManager planManager;
    private boolean firstLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        loadPlan();
    }


}
