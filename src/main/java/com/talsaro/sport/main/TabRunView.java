/*
 * A home tab fragment showing today's steps in a goal ring, with a treasure hunt button on the
 * left and a share button on the right. initViews sets up labels and, unless remote config turns
 * treasure hunting off or the build is international, the treasure hunt button; bindAim fills goal
 * and ring from the day's aim. The fragment watches its step text, so each text change redraws the
 * ring, and setStepCount and onResume relabel the share button from RewardOP's share reward flag
 * and the share_reward_step threshold.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.main.domain.TreasureFromType;
import com.talsaro.sport.run.domain.DayInfo;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.yuebase.imodule.ModuleHub;

public class TabRunView extends HomeBaseTabFragment implements TextWatcher {

    /**
     * Remote step threshold, default 500, that today's steps must reach before the reward status
     * is queried; read once when the fragment is created.
     */
    private int shareRewardStep = Tools.getInstance().getUmengIntParams("share_reward_step", 500);

    public static TabRunView create() {
        return new TabRunView();
    }

    @Override
    protected SportMode getSportMode() {
        return SportMode.Deamon;
    }

    @Override
    protected void initViews() {
        launchRewardWallet();

        unitView.setText(getResources().getString(R.string.step));
        leftBtn.setVisibility(View.GONE);
        rightBtnText.setText(getString(R.string.step_share));
        // From here on every setText on distanceView, including those in bindAim and setStepCount,
        // redraws the ring through afterTextChanged.
        this.distanceView.addTextChangedListener(this);
        // Any nonzero stopTreasure value turns the treasure hunt button off; the default 0 keeps
        // it on for builds that are not international.
        boolean re = Tools.getInstance().getUmengIntParams("stopTreasure", 0) != 0;
        if (!re && !AppInstance.isInternational()) {
            toggleLockScreenTip();
        }
    }

    private void toggleLockScreenTip() {
        leftBtn.setVisibility(View.VISIBLE);
        leftBtnText.setText(getString(R.string.talsaro_treasure_hunt));
        leftBtnText.setBackgroundResource(R.drawable.selector_tab_run_btn_white);
        leftBtnText.setTextColor(getResources().getColor(R.color.green));
        loadTodayAim();
    }

    private void loadTodayAim() {

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_treasure_chest_flag);
        if (drawable != null) {
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();

            // The flag icon is drawn at two thirds of its minimum size; e.g. a 60 x 45 icon gets
            // 40 x 30 bounds.
            drawable.setBounds(0, 0, width * 2 / 3, height * 2 / 3);
            Paint p = new Paint();
            float m_text_width = p.measureText((String) leftBtnText.getText());

            int leftPadding = UiUtil.dpToPx(getContext(), 15);
            // Space left after the icon's unscaled minimum width, the text measured with a new
            // default Paint, and 15 dp; e.g. 300 px inner width, 60 px icon, 100 px text and 45 px
            // padding leave 95, split as 47 on each side by integer division.
            float remainSpaceWidth = getResources().getDimension(R.dimen.tab_main_btn_width_inner) - width - m_text_width - leftPadding;
            leftBtnText.setCompoundDrawables(drawable, null, null, null);
            leftBtnText.setCompoundDrawablePadding(5);
            int iFillSpace = (int) remainSpaceWidth;
            leftBtnText.setPadding(iFillSpace / 2, 0, iFillSpace / 2, 0);
        }
    }

    private void launchRewardWallet() {
        // International builds never show the lock-screen view; others show it only when the step
        // detector reports software step counting, with the flag selected to match the saved
        // screen-tip setting.
        if (AppInstance.isInternational()) {
            lockScreenView.setVisibility(View.INVISIBLE);
        } else {
            try {
                if (ModuleHub.moduleStepDetector().isSoftwareStep()) {
                    lockScreenView.setVisibility(View.VISIBLE);
                    if (Configs.getInstance().getScreenTip()){
                        lockScreenFlagView.setSelected(true);
                    }else {
                        lockScreenFlagView.setSelected(false);
                    }
                }else {
                    lockScreenView.setVisibility(View.INVISIBLE);
                }
            } catch (Throwable e) {
                // If the step detector module throws, the view is hidden as if no software counter
                // existed.
                lockScreenView.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    protected void bindAim(RunAim aims)
    {
        DayInfo dayInfo = aims.getDayInfoByType(sportMode.value);
        String aim = String.valueOf(dayInfo.getAim_distance());
        int aimValue = dayInfo.getAim_distance();
        // Copies today's step count into the distance field, so the text and ring below show steps
        // rather than distance.
        dayInfo.setToday_distance(dayInfo.today_step);
        this.goalView.setText(ShadowApp.context().getString(R.string.sport_main_TabRunView_walking_aim, aim));
        this.distanceView.setText(String.valueOf(dayInfo.getToday_distance()));
        this.unitView.setText(ShadowApp.context().getString(R.string.run_circle_step));
        this.circleView.setGoal(aimValue);

        // The ring animates only for a positive aim; a zero or negative aim shows empty progress.
        if (aimValue > 0) {
            this.circleView.updateProgress(dayInfo.getToday_distance(), sportMode);
            this.circleView.startAnimation(2000);
        } else {
            this.circleView.updateProgress(0, sportMode);
        }
    }

    @Override
    public void onLeftBtnClick(Context context) {
        // Without a login the user gets a login prompt; otherwise the click is reported and the
        // treasure hunt opens.
        if (!AppInstance.account().hasLogin()) {
            LoginPromptDialog pd = new LoginPromptDialog(context);
            pd.showLoginPrompt();
        } else {
            Report.reportData("to_treasure_hunt", "");
            startTreasureHunt();
        }
    }

    private void startTreasureHunt() {
        SharedPreferences pref = ShadowApp.preferences(Configs.kAccountSharedPref);
        // The flag is read before it is set, so the first call goes through
        // ActivityTreasureDisclaimer and every later call goes straight to the treasure hunt.
        boolean isDone = pref.getBoolean("done_disclaimer", false);
        try {
            pref.edit().putBoolean("done_disclaimer", true).apply();
            // bypass `ActivityTreasureDisclaimer`
            if (isDone) {
                ModuleHub.moduleSport().toActivityTreasureHunt(getContext(), false, TreasureFromType.kFromTabRun, null, null);
            } else {
                ActivityTreasureDisclaimer.start(getContext(), TreasureFromType.kFromTabRun, null, null);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onRightBtnClick(Context context) {
        shareStep(context);
    }

    @Override
    public void onCircleClick(Context context) {
        // 点击环, 显示历史
        ActivitySportCalendar2.start(getContext(), 0);
    }

    @Override
    public void onPrepare() {
    }

    /**
     * Does nothing before distanceView exists; otherwise the new text also redraws the ring
     * through afterTextChanged.
     */
    public void setStepCount(int stepCount) {
        if (distanceView != null) {
            distanceView.setText(String.valueOf(stepCount));
            updateShareButton(stepCount);
        }
    }

    /**
     * Only when a share reward exists, steps reach shareRewardStep and the network is up is the
     * server queried, with RewardStatusCallback setting the label; every other case shows plain
     * share text, e.g. 499 steps against the default 500.
     */
    private void updateShareButton(int stepCount) {
        if (RewardOP.hasShareReward == false) {
            rightBtnText.setText(getString(R.string.step_share));
        } else if (stepCount >= shareRewardStep) {
            if (NetWork.netWork().isNetConnected()) {
                RewardOP.checkShareRewardStatus(new RewardStatusCallback(this));
            } else {
                rightBtnText.setText(getString(R.string.step_share));
            }
        } else {
            rightBtnText.setText(getString(R.string.step_share));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the share label from today's displayed steps, and re-runs the lock-screen
        // setup only while that view is visible, so a changed screen-tip setting shows.
        updateShareButton(TodayAchievement.getTodayDisplayUserStepCount());
        if (lockScreenView.getVisibility() == View.VISIBLE) {
            launchRewardWallet();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs only once the aim is known. Text that does not parse as an integer, such as
        // "1,234", leaves progress at 0, and a null Editable falls back to today's stored step
        // count; aim is read only for the log line.
        if (todayAim != null) {
            int distance = 0;
            if (s != null) {
                try {
                    distance = Integer.valueOf(s.toString());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            } else {
                distance = todayAim.getDayInfoByType(SportMode.Deamon.value).today_step;
            }
            int aim = todayAim.getDayInfoByType(SportMode.Deamon.value).getAim_distance();
            circleView.updateProgress(distance, SportMode.Deamon);

            YDLog.e("tabRunView", "afterTextChanged aim : " + aim + ", distance :" + distance);
        }
    }

    public void shareStep(Context context) {
        // A positive step count is pushed before the review screen opens; errors from opening it
        // or reporting the click are printed and otherwise ignored.
        int stepCount = TodayAchievement.getTodayDisplayUserStepCount();
        if (stepCount > 0) {
            UserInstance.dataPushMgr().tryPushStep();
        }
        try {
            ModuleHub.moduleReview().toActivityStepReview(context, System.currentTimeMillis(), stepCount, false);
            Report.reportMsg("foot_step_share", "share=onclick&reward=" + RewardOP.hasShareReward);
        } catch (Throwable e) {
            e.printStackTrace();            
        }
    }
}
