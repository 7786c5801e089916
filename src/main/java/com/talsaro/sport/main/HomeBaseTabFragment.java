/*
 * Abstract base for the home screen's sport tabs. It inflates one shared layout and wires the
 * ring, the two buttons, the lock-screen toggle and the share text to onClick. Labels, aim binding
 * and button actions are left to subclasses. The lifecycle sets the order: onCreate caches the
 * subclass's sport mode, onCreateView looks up the views, and onActivityCreated runs initViews and
 * then hands the fetch of today's aim to the UI thread, where bindAim and showReward run. Callers
 * push later aims through updateAim, which also sets whether reward handling runs and whether it
 * is silent.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AppUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.main.activities.run_dialog.EventQueryNotify;
import com.talsaro.sport.main.view2.RunCircleView;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.run.domain.RunAim;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public abstract class  HomeBaseTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code used when WalletActivity is started for a result from the host activity.
     */
    public static int REQUEST_WALLET = 3362;

    /**
     * Passed to the ring's startAnimation whenever a subclass has a positive goal.
     */
    protected static final int MOTION_DURATION = 2000;

    private static final String TAG = "TabFragmentHomeBase";

    /**
     * Placeholder until onCreate replaces it with getSportMode(). Subclasses read it in bindAim to
     * pick the day's record.
     */
    protected SportMode sportMode = SportMode.Deamon;

    protected RunAim todayAim;

    protected TextView distanceView;

    protected TextView unitView;

    protected TextView goalView;

    protected RunCircleView circleView;

    protected FrameLayout leftBtn;

    protected FrameLayout rightBtn;

    protected TextView leftBtnText;

    protected TextView rightBtnText;

    /**
     * Formats with one decimal place and at least one integer digit, so 5 becomes 5.0 and 0.5
     * stays 0.5.
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Both flags stay false until updateAim sets them. Because of this, the aim loaded in
     * onActivityCreated skips reward handling unless updateAim ran first.
     */
    private boolean rewardEnabled;

    private boolean silent;

    protected LinearLayout btnLayout;

    protected TextView shareRewardText;

    protected View lockScreenView;

    protected View lockScreenFlagView;

    protected Reward reward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sportMode = getSportMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass shares this layout, so the ids looked up below must exist in it. The view
        // fields are assigned only once this runs.
        View view = inflater.inflate(R.layout.fragment_tab_home_base, container, false);
        distanceView = (TextView) view.findViewById(R.id.run_distance);
        unitView = (TextView) view.findViewById(R.id.run_unit);
        goalView = (TextView) view.findViewById(R.id.run_goal);
        circleView = (RunCircleView) view.findViewById(R.id.sport_circle_view);
        btnLayout = (LinearLayout) view.findViewById(R.id.tab_run_btn_layout);
        leftBtn = (FrameLayout) view.findViewById(R.id.tab_run_left_btn);
        rightBtn = (FrameLayout) view.findViewById(R.id.tab_run_right_btn);
        leftBtnText = (TextView) view.findViewById(R.id.tab_run_left_btn_text);
        rightBtnText = (TextView) view.findViewById(R.id.tab_run_right_btn_text);
        shareRewardText = (TextView) view.findViewById(R.id.tv_step_share_get_reward_absolutely);
        lockScreenView = view.findViewById(R.id.ck_lock_screen_pedometer);
        lockScreenFlagView = view.findViewById(R.id.flag_ck_lock_screen_pedometer);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTodayAim();
        setClickListeners();
    }

    private void setClickListeners() {
        circleView.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        lockScreenView.setOnClickListener(this);
        shareRewardText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sport_circle_view:
                onCircleClick(getContext());
                break;
            case R.id.ck_lock_screen_pedometer:
                toggleLockScreenTip();
                break;
            case R.id.tv_step_share_get_reward_absolutely:
                onRewardShareClick();
                break;
            case R.id.tab_run_left_btn:
                onLeftBtnClick(getContext());
                break;
            case R.id.tab_run_right_btn:
                onRightBtnClick(getContext());
                break;
            default:break;
        }
    }

    private void toggleLockScreenTip() {
        // Turning the tip off takes effect at once. Turning it on also stores the setting and
        // selects the flag at once; the dialog only explains it and has a single button.
        if (Configs.getInstance().getScreenTip()) {
            Configs.getInstance().setScreenTip(false);
            lockScreenFlagView.setSelected(false);
        } else {
            final SportsDialog sportsDialog = new SportsDialog(getContext());
            sportsDialog.show();
            sportsDialog.setTitle("温馨提示");
            sportsDialog.setMessage("开启锁屏计步，将会在您锁定屏幕时增强计步准确性。在此期间，您的屏幕会保持低亮度唤醒状态。");
            sportsDialog.setLeftButHide();
            sportsDialog.setRightButText("确定");
            Configs.getInstance().setScreenTip(true);
            lockScreenFlagView.setSelected(true);
        }
    }

    protected abstract SportMode getSportMode();

    /**
     * 子类对左侧按钮点击做出响应
     *
     * @param context: 上下文
     */
    public abstract void onLeftBtnClick(Context context);

    /**
     * 子类对右侧按钮点击做出响应
     *
     * @param context: 上下文
     */
    public abstract void onRightBtnClick(Context context);
    
    /**
     * 屏幕中部圆环视图响应跳转动作
     * 
     */
    public abstract void onCircleClick(Context context);

    /**
     * 给子类提供点击响应前的准备功能
     *
     */
    public abstract void onPrepare();

    protected abstract void initViews();

    private void loadTodayAim() {
        initViews();
        // initViews runs first, so the labels are in place before the aim arrives. The aim is read
        // from the user's day-goal store inside the runnable and bound through the same path that
        // updateAim uses.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                todayAim = UserInstance.userDayGoalAndReward().getTodayAim();
                refreshViews(todayAim);
            }
        });
    }

    protected abstract void bindAim(RunAim todayAim);

    public void updateAim(RunAim aim, boolean rewardEnabled, boolean silent) {
        this.rewardEnabled = rewardEnabled;
        this.silent = silent;
        // The flags are stored even when the fragment is detached, so they apply to the next
        // refresh. The views are only touched while the fragment is attached to an activity.
        if (getActivity() != null) {
            refreshViews(aim);
        }
    }

    private void refreshViews(RunAim aim) {
        bindAim(aim);
        showReward(aim);
    }

    protected void showReward(RunAim todayAim) {
        // Only the first entry of new_rewards is checked per call, and only when its alert flag is
        // 1. The wallet opens for type 11 or in silent mode: for types 14 to 16 only if their
        // number is not found in the stored drawn-reward text, and for other types always. Type 11
        // first posts a close-notify event. For example, type 15 in silent mode with drawn text
        // "14" opens the wallet. Outside silent mode, any type but 11 posts a query-notify event
        // instead.
        if (rewardEnabled) {
            YDLog.e(TAG, "showReward  mbGotReward : " + UserInstance.userDayGoalAndReward().hasGotReward());
            if (todayAim.getNew_rewards() != null && todayAim.getNew_rewards().size() > 0) {
                reward = todayAim.getNew_rewards().get(0);
                boolean bNeedRemove = false;
                if (reward.getNew_rewards_alert() == 1) {
                    if (reward.getRe_type() == 11 || silent) {
                        if ((reward.getRe_type() > 13 &&
                                reward.getRe_type() < 17)) {
                            if (Configs.getInstance().getDrawReward()
                                    .indexOf(String.valueOf(reward.getRe_type())) == -1) {
                                bNeedRemove = launchRewardWallet();
                            }
                        } else {
                            if (reward.getRe_type() == 11) {
                                EventBus.getDefault().post(new EventQueryNotify(EventQueryNotify.NotifyType.kCloseNotify));
                            }
                            bNeedRemove = launchRewardWallet();
                        }
                        // Type 1 is marked as got here only in silent mode, since type 1 never
                        // passes the type-11 test.
                        if (1 == reward.getRe_type()) {
                            UserInstance.userDayGoalAndReward().setGotReward();
                        }
                    }

                    if (reward.getRe_type() != 11 && !silent) {
                        EventBus.getDefault().post(new EventQueryNotify(EventQueryNotify.NotifyType.kQueryNotify));
                        YDLog.d(TAG, "showReward post EventQueryNotify");
                    }
                    // The reward leaves the list only when the wallet was actually started, so a
                    // skipped reward is checked again on the next refresh.
                    if (bNeedRemove) {
                        try {
                            todayAim.getNew_rewards().remove(0);
                        }catch (Throwable t) {

                        }
                    }
                }

                YDLog.e(TAG, "bNeedRemove :" + bNeedRemove + " , showReward type : " + reward.getRe_type()
                        + ", reward : " + reward.toString());
            } else if (!silent) {
                EventBus.getDefault().post(new EventQueryNotify(EventQueryNotify.NotifyType.kQueryNotify));
                YDLog.d(TAG, "showReward post EventQueryNotify");
            }
        }
    }

    private boolean launchRewardWallet() {
        boolean bRet = false;
        boolean boolForerground = false;
        try {
            boolForerground = AppUtils.isRunningForeground(ShadowApp.context());
            // The wallet starts only while the app is in the foreground and no reward screen is
            // already showing. The host context must be an Activity. Any failure is printed and
            // reported as not started.
            if (boolForerground && !WalletActivity.isRewardShowing) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WalletActivity.class);
                intent.putExtra("reward", reward);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_WALLET);
                YDLog.e(TAG, "start WalletActivity");
                bRet = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        YDLog.e(TAG, "gotoGetReward g_bShowding :" + WalletActivity.isRewardShowing + " , forground : " + boolForerground + " , bRet : " + bRet);
        return bRet;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ring is null when onCreateView never ran.
        if (circleView != null) {
            circleView.release();
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to taps on the share text.
     */
    public void onRewardShareClick() {

        }
}
