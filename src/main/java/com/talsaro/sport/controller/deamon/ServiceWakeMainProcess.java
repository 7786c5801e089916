/*
 * Short-lived service that, when started with the network connected, pushes records and statistics
 * on throttled schedules, schedules the daily goal check and forwards a heartbeat, then stops
 * itself. Record pushes run only in hours 8 through 22 and at most hourly, timed by
 * "last_push_time" in user preferences. The statistics timestamp is cached in a static field
 * backed by multi-process preferences. Its interval is one hour up to hour 21 and fifteen minutes
 * in hours 22 and 23.
 */
package com.talsaro.sport.controller.deamon;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.push.DailyGoalAlarmScheduler;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yue.statistics.YDStatistics;
import com.talsaro.yuebase.imodule.ModuleHub;

public class ServiceWakeMainProcess extends Service{
    private static final String lastPushStatisticsKey = "key_last_push_statistics_ts";
    /**
     * Zero means not yet loaded in this process; the first start reads it from multi-process
     * preferences.
     */
    private static long lastStatisticsPushTs = 0;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Builds the shared context when the service starts in a process where it has not been set
        // yet.
        if (ShadowApp.context() == null)
            ShadowApp.buildInstance(getApplicationContext());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final long now = System.currentTimeMillis();
        if (NetStatusObserver.lastStatus().connected) {
            // Milliseconds since dayBeginningOf(now), truncated to whole hours: 34,200,000 ms
            // gives hour 9.
            long todayTime = now - TimeUtil.dayBeginningOf(now);
            long hourOfDay = todayTime / 3600000L;
            // Hours 8 through 22 inclusive, so pushes can still start up to 22:59.
            if (hourOfDay >= 8 && hourOfDay <= 22) {// 限制上传间隔
                SharedPreferences prefs = UserInstance.userPreferences("push_time");
                if (now - prefs.getLong("last_push_time", 0) >= 3600000L) {
                    try {
                        UserInstance.dataPushMgr().tryPushRecord(true); // 做完上传后再上传统计数据
                        // Stored only after tryPushRecord returns normally, so a thrown error lets
                        // the next start try again.
                        prefs.edit().putLong("last_push_time", now).apply();
                    } catch (Throwable e) {}
                }
            }
            if (lastStatisticsPushTs == 0)
                lastStatisticsPushTs = AppInstance.mulProcessPreferences().getLong(lastPushStatisticsKey, 0);
            // Hours 0 to 21 use a one-hour gap; only hours 22 and 23 fall to the fifteen-minute
            // branch.
            if (hourOfDay <= 21) {
                if(now - lastStatisticsPushTs > 3600000L) {
                    YDStatistics.tryPush("http://report.sport-app.example/ydreport/report_batch", 1);
                    AppInstance.mulProcessPreferences().setLong(lastPushStatisticsKey, now);
                    lastStatisticsPushTs = now;
                }
            }else{
                if(now - lastStatisticsPushTs > 900000L) {
                    YDStatistics.tryPush("http://report.sport-app.example/ydreport/report_batch", 1);
                    AppInstance.mulProcessPreferences().setLong(lastPushStatisticsKey, now);
                    lastStatisticsPushTs = now;
                }
            }
            DailyGoalAlarmScheduler.getInstance().scheduleDailyCheck();

            try {
                ModuleHub.moduleMain().onHeartTicket(ActivitySportBase.getTopActivity());
            } catch (Throwable ignore) {}
        }
        // Each start does its work once and ends; START_NOT_STICKY keeps the system from
        // recreating the service after it is killed.
        try {
            stopSelf();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Service.START_NOT_STICKY;
    }
}
