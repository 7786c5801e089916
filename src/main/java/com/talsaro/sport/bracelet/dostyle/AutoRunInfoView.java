/*
 * Shows step data as one ViewPager page per day and reacts to bracelet sync callbacks. The
 * constructor inflates the layout, finds the views, binds clicks and sets up the pager, whose
 * adapter shares the dayItems list. refreshDayList then fills pages from the stored begin time up
 * to today and selects the last page, which is today's. startSync registers this view as the
 * bracelet callback, so the progress, start, finish and failure callbacks land here. They update
 * the footprint view when one is set and reload today's step count.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BaseBraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AutoRunInfoView extends LinearLayout implements BaseBraceletControl.BraceletCallback {
    protected SensorManager sensorManager;
    protected ViewPager pager = null;
    private DayPagerAdapter pagerAdapter = null;
    /**
     * The same list instance is handed to DayPagerAdapter, so pages appended here appear once the
     * adapter is notified.
     */
    List<DostyleRunView> dayItems = new ArrayList();
    /**
     * Holds seconds, not milliseconds, because fillDaysUntilToday multiplies it by 1000;
     * setupViews overwrites this default from Configs.
     */
    private long beginTime = 1401897600;
    protected LinearLayout emptyView = null;
    protected Button beginButton = null;
    protected RelativeLayout noLoginLayout = null;
    /**
     * Optional; every callback that touches it checks for null first.
     */
    BraceletMainView footprintView = null;
    FootprintListener footprintListener = null;
    protected TextView typeText = null;
    protected Context context;

    public void init(Context paramContext) {
        inflate(paramContext, R.layout.dostyle_deamon_info_fragmet, this);
        getViews();
        bindListeners();
        setupViews();
    }

    private void getViews() {
        this.pager = ((ViewPager) findViewById(R.id.auto_run_viewpager));
        this.emptyView = ((LinearLayout) findViewById(R.id.auto_run_empty));
        this.beginButton = ((Button) findViewById(R.id.auto_run_but_begin));
        this.noLoginLayout = ((RelativeLayout) findViewById(R.id.run_view_no_login_layout));
        this.typeText = ((TextView) findViewById(R.id.jd_dostyle_type));
    }

    private void bindListeners() {
        ControlClickListener clickListener = new ControlClickListener(this);
        findViewById(R.id.jd_dostyle_type).setOnClickListener(clickListener);
        findViewById(R.id.goto_login_but).setOnClickListener(clickListener);
        findViewById(R.id.auto_run_but_begin).setOnClickListener(clickListener);
    }

    public AutoRunInfoView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        init(paramContext);
    }

    public void setFootprintView(BraceletMainView paramF_MineFootprint) {
        this.footprintView = paramF_MineFootprint;
    }

    /**
     * Syncs only when a device is connected and a bracelet id is stored; otherwise a toast says
     * which one is missing. The listener is set before syncData so the callbacks reach this view.
     */
    public void startSync() {
        if (Configs.getInstance().isDeviceConnect()) {
            if (TextUtils.isEmpty(Configs.getInstance().getBraceletDeviceId())) {
                showToast(getContext().getString(R.string.deamon_runview_container_init_bracelet_info));
            } else {
                BraceletControlManager.getInstance().getControl().setListener(this);
                BraceletManager.getInstance().syncData();
            }
        } else {
            showToast(this.context.getString(R.string.jd_sync_data_not_connect_ble));
        }
    }

    public void showToast(String paramString) {
        Toast.makeText(this.context, paramString, 0).show();
    }

    /**
     * Picks the login screen by the international flag.
     */
    public void prepareIntent() {
        Intent localIntent = new Intent(context, AppInstance.isInternational() ? EnglishLoginActivity.class : LoginActivity.class);
        context.startActivity(localIntent);
    }

    public void showNoLoginLayout() {
        this.noLoginLayout.setVisibility(View.VISIBLE);
    }

    public void hideNoLoginLayout() {
        this.noLoginLayout.setVisibility(View.GONE);
    }

    /**
     * With no sensor, a one-button dialog explains why; with one, the day pager replaces the empty
     * view.
     */
    public void checkStepSensor() {
        if (!hasStepSensor()) {
            SportsDialog localDialog = new SportsDialog(this.context);
            localDialog.show();
            localDialog.setMessage(this.context.getString(R.string.auto_run_hint_no_sensor));
            localDialog.setNotitle();
            localDialog.setLeftButHide();
            localDialog.setRightButText("OK");
        } else {
            this.pager.setVisibility(VISIBLE);
            this.emptyView.setVisibility(GONE);
            if (this.footprintView != null) {
            }
        }
    }

    /**
     * Also caches the SensorManager in its field, and a missing sensor service counts as no
     * sensor. The check is for an accelerometer.
     */
    public boolean hasStepSensor() {
        this.sensorManager = ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE));
        return this.sensorManager == null ? false : this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void setupViews() {

        if (AppInstance.account().hasLogin()) {
            hideNoLoginLayout();
        } else {
            showNoLoginLayout();
        }

        // Locale.CHINA prints as zh_CN, which is matched here without regard to case against the
        // stored language setting.
        if (Locale.CHINA.toString().equalsIgnoreCase(Configs.getInstance().getLanguageConfig())) {
            this.typeText.setTextSize(18.0f);
        } else {
            this.typeText.setTextSize(14.0f);
        }
        this.beginTime = Configs.getInstance().getBeginTime();
        // The adapter is created here with the shared dayItems list; the pages come later from
        // fillDaysUntilToday.
        this.pagerAdapter = new DayPagerAdapter(this.context, this.dayItems);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void onResumeView() {

    }

    /**
     * Guards against an empty list before indexing it by the pager's current page.
     */
    public void refreshCurrentItem() {
        if (this.dayItems != null && this.dayItems.size() > 0 && this.dayItems.get(this.pager.getCurrentItem()) != null) {
            this.dayItems.get(this.pager.getCurrentItem()).refreshSummary();
        }
    }

    public void refreshDayList() {
        fillDaysUntilToday();
    }

    // Adds one page per day, starting at the stored begin time and ending today.
    public void fillDaysUntilToday() {
        // A begin time of zero falls back to now, so only the current day is considered.
        long millis = this.beginTime * 1000;
        if (millis == 0L) {
            millis = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Sets hour and minute to zero but keeps the start's seconds, then adds 30 seconds, so
        // each page time sits just after midnight of its day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.SECOND, 30);
        long dayTime = calendar.getTimeInMillis();
        millis = System.currentTimeMillis();
        // Walks forward one day at a time until now. For example, a start two days before today
        // yields three pages: that day, the next day and today. New pages go after any already in
        // dayItems.
        while (dayTime < millis) {
            DostyleRunView dayView = new DostyleRunView(this.context);
            dayView.setDayTime(dayTime);
            this.dayItems.add(dayView);
            this.pagerAdapter.notifyDataSetChanged();
            // Each pass resets the calendar from dayTime before stepping one day forward.
            calendar.clear();
            calendar.setTimeInMillis(dayTime);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dayTime = calendar.getTimeInMillis();
        }
        showLastDay();
        // showLastDay always reveals the pager, so with no begin time this switches back to the
        // empty view.
        if (this.beginTime == 0L) {
            this.pager.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the newest page and loads its steps for the current date. The pager becomes visible
     * even when there are no pages.
     */
    public void showLastDay() {
        if (this.dayItems.size() > 0) {
            setCurrentItem(this.dayItems.size() - 1);
            ((DostyleRunView) this.dayItems.get(-1 + this.dayItems.size())).loadStepData(new Date());
        }
        this.emptyView.setVisibility(View.GONE);
        this.pager.setVisibility(View.VISIBLE);
    }

    public void setCurrentItem(int i) {
        this.pager.setCurrentItem(i);
    }

    /**
     * Only the last page, today's, gets the broadcast; with no pages the intent is dropped.
     */
    public void dispatchIntent(Intent intent) {
        if (this.dayItems.size() == 0) {
            return;
        }
        ((DostyleRunView) this.dayItems.get(-1 + this.dayItems.size())).updateFromBroadcast(intent);
        refreshStepCount();
    }

    @Override
    public void onProgress(int i) {
        // The band reports its error replies here (with -1), from the Bluetooth thread, so the
        // failure toast is posted to the UI thread.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSyncFailed();
            }
        });
        // Relays progress to the footprint view on the UI thread, then reloads today's step count.
        if (this.footprintView != null) {
            HandlerUtil.runOnUiThread(new ProgressRunnable(this));
        }
        refreshStepCount();
    }

    /**
     * Casts the context to Activity to reach the UI thread, so this view must be created with an
     * Activity context. Saves the sync start time before reloading the steps.
     */
    @Override
    public void onSyncStarted() {
        ((Activity) getContext()).runOnUiThread(new SyncStartedRunnable(this));
        Configs.getInstance().saveBraceletSyncDataTs(System.currentTimeMillis());
        refreshStepCount();
    }

    /**
     * Hides the footprint view's loading state; nothing else is refreshed when the sync finishes.
     */
    @Override
    public void onSyncFinished() {
        if (this.footprintView != null) {
            this.footprintView.hideLoading();
        }
    }

    /**
     * Besides hiding the loading state, tells the footprint view that the sync failed.
     */
    @Override
    public void onSyncFailed() {
        if (this.footprintView != null) {
            this.footprintView.hideLoading();
            this.footprintView.notifySyncError();
        }
    }

    /**
     * Passes the start and end values through to the footprint view on the UI thread.
     */
    @Override
    public void onProgressDetail(final int start, final int end) {
        if (this.footprintView != null) {
            HandlerUtil.runOnUiThread(new ProgressDetailRunnable(this, start, end));
        }
    }

    public void showAlreadySynced() {
        Toast.makeText(this.context, this.context.getString(R.string.data_already_sync_over), 0).show();
    }

    public void showSyncFailed() {
        Toast.makeText(this.context, R.string.jd_sync_data_fail, 0).show();
    }

    /**
     * Reads today's step total, stores it as the displayed count, logs it, and asks the step
     * service to reload using the application context.
     */
    private void refreshStepCount() {
        int todayUserStep = TodayAchievement.getTodayUserStep(true);
        TodayAchievement.setTodayDisplayUserStepCount(todayUserStep);
        YDLog.e("ble_data", "stopSync step : " + todayUserStep);
        ModuleHub.moduleSport().iStepService().reloadStepCount(ShadowApp.context());
    }
}
