/*
 * Home tab for cycling. It shows today's ride distance and aim in kilometres, and its only visible
 * button starts a ride. Starting first checks location readiness on international builds. It then
 * either hands off to the separate riding app, when that app is installed, or starts the built-in
 * sport activity. The choice comes from a saved jump status, or is asked in a dialog whose
 * checkbox saves it. When the account is marked for ride guidance, the share text offers to
 * download the riding app.
 */
package com.talsaro.sport.main;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.litesuits.common.utils.PackageUtil;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.utils.RideApkUtils;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.data.BodyGuide;
import com.talsaro.sport.run.domain.DayInfo;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.permission.PermissionUtil;

public class RideTabFragment extends HomeBaseTabFragment {

    private static final String RIDE_PAGE_TAG = "tab_sport_ride_page";

    public static RideTabFragment create() {
        return new RideTabFragment();
    }

    @Override
    protected SportMode getSportMode() {
        return SportMode.Bicycle;
    }

    @Override
    protected void initViews() {
        unitView.setText(getResources().getString(R.string.kilometer));
        leftBtn.setVisibility(View.GONE);
        rightBtnText.setText(getString(R.string.sport_main_TabRunView_start_riding));

        // The share text stays as the layout left it unless the guide flag is on. Tapping it
        // reaches onRewardShareClick below.
        if (AppInstance.isGuideRide(getActivity())) {
            shareRewardText.setVisibility(View.VISIBLE);
            shareRewardText.setText(getString(R.string.label_text_download_ride_tips));
        }
    }

    @Override
    protected void bindAim(RunAim justRunAim){

        DayInfo dayInfo = justRunAim.getDayInfoByType(sportMode.value);
        // Goal and progress go to the ring as raw values and are divided by 1000 only for the
        // text. For example, an aim of 5000 reads 5.0 while the ring compares 5000 with today's
        // raw distance.
        String aim = decimalFormat.format(dayInfo.getAim_distance() / 1000.0f);
        int iAim = dayInfo.getAim_distance();

        goalView.setText(
                ShadowApp.context().getString(R.string.sport_main_TabRunView_riding_aim, aim)
        );
        distanceView.setText(decimalFormat.format(dayInfo.getToday_distance() / 1000.0f));
        unitView.setText(ShadowApp.context().getString(R.string.kilometer));
        circleView.setGoal(iAim);
        if (iAim > 0) {
            circleView.updateProgress(dayInfo.getToday_distance(), sportMode);
            circleView.startAnimation(MOTION_DURATION);
        } else {
            circleView .updateProgress(0, sportMode);
        }
    }

    /**
     * The left button is hidden in initViews, so nothing is wired here.
     */
    @Override
    public void onLeftBtnClick(Context context) {

    }

    @Override
    public void onRightBtnClick(Context context) {

        checkLocationAndStart(context);

    }

    @Override
    public void onCircleClick(Context context) {
        // 跳转到骑行历史
        ActivitySportCalendar2.start(getContext(), 2);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void checkLocationAndStart(Context context) {
        // International builds without fine location permission just log and return, with no
        // prompt. When the map control reports not prepared, a dialog is shown with no click
        // listener attached here.
        if (AppInstance.isInternational()) {
            if (!PermissionUtil.hasPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                YDLog.e("tabRunView", "not has ACCESS_FINE_LOCATION");
                return;
            }
            boolean ready = ModuleHub.moduleLocation().locMapControl(2).prepared();
            if (ready) {
                launchRideApp(context);
            } else {
                final SportsDialog sportsDialog = new SportsDialog(context);
                sportsDialog.show();
                sportsDialog.setTitle(getString(R.string.sport_main_TabRunView_warm_prompt));
                sportsDialog.setMessage(getString(R.string.dlg_msg_connect_google_play_fail));
                sportsDialog.setLeftButText(getString(R.string.yueb_info_activity_dismiss));
                sportsDialog.setRightButText(getString(R.string.yueb_info_activity_comfirm));
            }
        } else {
            launchRideApp(context);
        }
    }

    private void launchRideApp(Context context) {
        if (PackageUtil.getApplicationInfo(context, "com.talsaro.riding") != null) {
            // Status 0 asks each time, 1 always opens the riding app and 2 always stays local; any
            // other stored value does nothing. The status is checked only when the riding package
            // is installed.
            switch (Configs.getInstance().getJumpStatus()) {
                case 0:
                    showJumpDialog(context);
                    break;
                case 1:
                    openRideApp(context);
                    break;
                case 2:
                    startLocalRun(context);
                    break;
                default:break;
            }
        } else {
            startLocalRun(context);
        }
    }

    private void showJumpDialog(final Context context) {
        final SportsDialog dialog = new SportsDialog(context);
        dialog.show();
        dialog.setMessage(ShadowApp.context().getString(R.string.label_text_jump_to_ride_content));
        dialog.setRightButText(ShadowApp.context().getString(R.string.ride_with_riding));
        dialog.setLeftButText(ShadowApp.context().getString(R.string.ride_with_yd));
        dialog.setNotitle();
        dialog.setShowCheckBox();

        dialog.setOnDialogClick(new DialogClickListener() {
            @Override
            public void onLeftClick() {
                // The checkbox turns this one-off choice into the stored jump status, so the
                // dialog is not shown again.
                if (dialog.getChecked()) {
                    Configs.getInstance().setJumpStatus(2);
                }
                startLocalRun(context);
            }

            @Override
            public void onRightClick() {
                if (dialog.getChecked()) {
                    Configs.getInstance().setJumpStatus(1);
                }
                openRideApp(context);
            }
        });
    }

    final void openRideApp(Context context) {
        MobclickAgent.onEvent(getContext(), RIDE_PAGE_TAG, "skip_ride_app");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Explicit component inside the riding package. The current user id travels as an extra
        // under key_check_user_id.
        ComponentName cn = new ComponentName("com.talsaro.riding", "com.talsaro.riding.main.WelcomeActivity_");
        intent.putExtra("key_check_user_id", AppInstance.uid());
        intent.setComponent(cn);
        context.startActivity(intent);
    }

    final void startLocalRun(Context context) {
        // Same start path as the run tab, but with the ride tag and run type 3.
        BodyGuide.sInstance().queryData("ride", null);
        ModuleHub.moduleSport().toActivityStartRun(context, 3L, "normal");
    }

    @Override
    public void onRewardShareClick() {
        // Logs the install event before starting the riding app download from the host activity.
        MobclickAgent.onEvent(getContext(), RIDE_PAGE_TAG, "install_ride_app");
        RideApkUtils.getInstance().downloadRideApk(getActivity());
    }

}
