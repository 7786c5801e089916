/*
 * Holds the user's daily run aim and a flag for whether today's reward was received. tryRefresh
 * posts the day's step count and distances when the network is up, no request is pending, and
 * either it is forced or five minutes have passed. AimRequestCallback fills todayAim, answers the
 * stored callback, then calls persistAndNotify. persistAndNotify saves the aim and course ids,
 * broadcasts the step target and tells the listener. loadTodayAim reads the stored aim and
 * replaces it when it is not from today.
 */
package com.talsaro.yuebase.controller.day_sport;

import android.content.Intent;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.domain.DayInfo;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.yuebase.controller.data.cache.JsonCacheStore;

import okhttp3.Call;

public class UserDayGoalAndReward {

    /**
     * Package-private so AimRequestCallback can set it. Stays null until loaded or fetched.
     */
    RunAim todayAim = null;
    /**
     * Start-of-day millis of the last day tryRefresh saw. When it changes, rewardReceived resets.
     */
    private long lastRefreshDay = 0;
    /**
     * Kept only in memory, so a new instance starts as false.
     */
    private boolean rewardReceived = false;
    /**
     * Only the latest caller is answered. Each tryRefresh call without a reward overwrites this
     * field, even with null.
     */
    IYDNetWorkCallback callback;

    public RunAim getTodayAim() {
        if (null == todayAim) {
            todayAim = loadTodayAim();
        }

        return todayAim;
    }

    public boolean hasGotReward() {
        return rewardReceived;
    }

    public void setGotReward() {
        rewardReceived = true;
    }

    public interface DayGoalsChangedListener {
        void onDayGoalsChanged(UserDayGoalAndReward obj);
    }

    private DayGoalsChangedListener listener;

    public void setDayGoalsChangedListener(DayGoalsChangedListener listener) {
        this.listener = listener;
    }

    Call pendingCall = null;
    private long lastRequestTime = 0;
    /**
     * Offline calls return without invoking the callback. After a received reward it answers at
     * once with code 0 and the current todayAim, which may be null.
     */
    public void tryRefresh(boolean forceNet, IYDNetWorkCallback callback) {
        if (!NetStatusObserver.lastStatus().connected) {
            return;
        }

        long now = System.currentTimeMillis();

        long today = TimeUtil.dayBeginningOf(now);
        // Example: the first call on a new day, or any forced call, clears rewardReceived, so the
        // request branch runs.
        if (forceNet || lastRefreshDay != today) {
            lastRefreshDay = today;
            rewardReceived = false;
        }

        if (rewardReceived) {
            if (null != callback) {
                callback.onYDNetWorkCallback(0, null, todayAim, null);
            }
        } else {
            // Stored even when no request is sent. A pending response will then answer this newer
            // callback.
            this.callback = callback;
            // Requests only when none is pending, and unless forced, only after 5 minutes (300000
            // ms) have passed since the previous request time.
            if (null == pendingCall && (forceNet || (now - lastRequestTime > 5 * 60000))) {
                lastRequestTime = now;
                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("user_id", AppInstance.uid());
                params.put("kind_id", 100);
                params.put("step", TodayAchievement.getTodayDisplayUserStepCount());
                params.put("run_distance", RunnerDBHelperV2.getInstance().getTodayDistance(0L, 1L, 4L));
                params.put("riding_distance", RunnerDBHelperV2.getInstance().getTodayDistance(3L));
                pendingCall = NetWork.netWork().asyncPostInternal(Configs.getApiBaseUrl() + "get_user_run_aim_v2", params, new AimRequestCallback(this));
            }
        }
    }

    /**
     * Also assigns the field. today_reward is always reset to -1. If anything throws, the error is
     * printed and whatever todayAim held at that point is returned.
     */
    final RunAim loadTodayAim() {
        try {
            todayAim = JsonCacheStore.getFromUserPrefs(RunAim.class);
            if (null != todayAim && !TimeUtil.isSameDay(todayAim.getTimelamp(), System.currentTimeMillis())) {
                todayAim = null;
            }
            if (null == todayAim) {
                todayAim = new RunAim();
            }
            todayAim.setToday_reward(-1);
            if (null == todayAim.getDay_infos()) {
                todayAim.getTempRunAim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return todayAim;
    }

    /**
     * Called after a successful response. Without an aim it only reloads the stored aim, then
     * calls the listener.
     */
    final void persistAndNotify() {
        if (null != todayAim) {
            JsonCacheStore.putInUserPrefs(todayAim, true);
            saveCourseIds();
            if (null != todayAim.getNew_rewards() && todayAim.getNew_rewards().size() > 0) {
                // Reads the saved aim back as a separate instance. It clears the new rewards and
                // aim_notify flags and writes it back without memory caching. The stored string
                // loses them, while todayAim and the memory entry keep them.
                RunAim aim = JsonCacheStore.getFromUserPrefs(RunAim.class);
                aim.getNew_rewards().clear();
                if (null != aim.getDay_infos()) {
                    for (DayInfo info : aim.getDay_infos()) {
                        info.setAim_notify(0);
                    }
                }
                JsonCacheStore.putInUserPrefs(aim, false);
            }
            // The step (Deamon) day info is expected to exist; its aim distance is truncated to int
            // for the broadcast.
            broadcastStepTarget(todayAim.getDayInfoByType(Deamon).getAim_distance());
        }

        if (null == todayAim) {
            todayAim = loadTodayAim();
        } else if (null != todayAim.getNew_rewards() && todayAim.getNew_rewards().size() > 0) {
            if (todayAim.getNew_rewards().get(0).getRe_type() == 11) {
            }
        }
        if (null != listener)
            listener.onDayGoalsChanged(this);
    }

    private void broadcastStepTarget(float target){
        Intent intent=new Intent();
        // The action and extra key strings must match what receivers register for.
        intent.setAction("kActionStepCountDayTargetChanged");
        intent.putExtra("kKeyUserTodayStepTargetValue",(int)target);
        ShadowApp.context().sendBroadcast(intent);
    }

    /**
     * Writes to the plain user preferences, not the multi-process store, and saves asynchronously
     * with apply.
     */
    private void saveCourseIds() {
        UserInstance.userPreferences().edit().
                putInt("run_course_id", todayAim.getRun_course_id()).
                putInt("ride_course_id", todayAim.getRide_course_id()).
                putInt("lashen_course_id", todayAim.getLashen_course_id()).
                apply();
    }

    /**
     * Type codes for getDayInfoByType. Only Deamon is used in this class.
     */
    public static final int RUN = 0;
    public static final int Deamon = 2;
    public static final int Bicycle = 3;
    public static final int Fitness = 5;
}
