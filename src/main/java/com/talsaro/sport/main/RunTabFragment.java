/*
 * Home tab for running. It shows today's run distance and aim in kilometres, with an indoor button
 * on the left and an outdoor button on the right. Indoor starts a run of type 1 directly. Outdoor
 * first passes the same location checks as the ride tab on international builds, then starts type
 * 0 with location started early.
 */
package com.talsaro.sport.main;

import android.Manifest;
import android.content.Context;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.data.BodyGuide;
import com.talsaro.sport.run.domain.DayInfo;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.permission.PermissionUtil;

public class RunTabFragment extends HomeBaseTabFragment {

    public static RunTabFragment create() {
        return new RunTabFragment();
    }

    @Override
    protected SportMode getSportMode() {
        return SportMode.Run;
    }

    @Override
    protected void initViews() {
        unitView.setText(getString(R.string.kilometer));
        leftBtnText.setText(getString(R.string.run_mode_indoor));
        rightBtnText.setText(getString(R.string.run_mode_outdoor));
    }

    @Override
    protected void bindAim(RunAim justRunAim) {
        // Unlike the other tabs, the unit text is not reset here, so it keeps the kilometre label
        // from initViews. The ring gets raw values; for example, an aim of 3000 is shown as 3.0.
        DayInfo dayInfo = justRunAim.getDayInfoByType(sportMode.value);
        String aim = decimalFormat.format(dayInfo.getAim_distance() / 1000.0f);
        int iAim = dayInfo.getAim_distance();

        goalView.setText(
                ShadowApp.context().getString(R.string.sport_main_TabRunView_running_aim, aim)
        );
        distanceView.setText(decimalFormat.format(dayInfo.getToday_distance() / 1000.0f));
        circleView.setGoal(iAim);
        if (iAim > 0) {
            circleView.updateProgress(dayInfo.getToday_distance(), sportMode);
            circleView.startAnimation(MOTION_DURATION);
        } else {
            circleView .updateProgress(0, sportMode);
        }
    }

    @Override
    public void onLeftBtnClick(Context context) {
        startRun(context, 1L);
    }

    @Override
    public void onRightBtnClick(Context context) {
        checkLocationAndStart(context);
    }

    @Override
    public void onCircleClick(Context context) {
        // 跳转到跑步历史
        ActivitySportCalendar2.start(getContext(), 1);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startRun(Context context, final long runType) {

        // The guide data is queried before the start, even when the start then fails.
        BodyGuide.sInstance().queryData("run", null);

        try {

            // Location is started ahead of the run activity for every type except 1, the indoor
            // one.
            if (runType != 1L) {
                //start location first
                ModuleHub.moduleSport().iMainService().startPreLoc(context);
            }
            // Any failure here is swallowed without logging, which leaves the user on the tab.
            ModuleHub.moduleSport().toActivityStartRun(context, runType, "normal");


        } catch (Throwable e) {
        }

    }

    public void checkLocationAndStart(Context context) {
        if (AppInstance.isInternational()) {
            // On international builds, missing fine location permission only logs. With the
            // permission but an unprepared map control, a dialog with no attached listener is
            // shown and no run starts.
            if (!PermissionUtil.hasPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                YDLog.e("tabRunView", "not has ACCESS_FINE_LOCATION");
                return;
            }
            boolean ready = ModuleHub.moduleLocation().locMapControl(2).prepared();
            if (ready) {
                startRun(context,  0L);
            } else {
                final SportsDialog sportsDialog = new SportsDialog(context);
                sportsDialog.show();
                sportsDialog.setTitle(getContext().getString(R.string.sport_main_TabRunView_warm_prompt));
                sportsDialog.setMessage(getContext().getString(R.string.dlg_msg_connect_google_play_fail));
                sportsDialog.setLeftButText(getContext().getString(R.string.yueb_info_activity_dismiss));
                sportsDialog.setRightButText(getContext().getString(R.string.yueb_info_activity_comfirm));
            }
        } else {
            startRun(context, 0L);
        }
    }

}
