/*
 * Arms a daily repeating wake-up alarm that broadcasts the
 * com.talsaro.sport.push.sportunchievementreceiver action at hour 18 plus a random minute. Callers
 * use the lazily created shared instance and call scheduleDailyCheck. It decides from the
 * instance's scheduled flag and last-scheduled mark whether to arm again, then hands the work to
 * scheduleAlarm, which computes the first trigger time and registers it with AlarmManager.
 */
package com.talsaro.sport.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.sport.common.YDLog;

import java.util.Calendar;

public class DailyGoalAlarmScheduler
{
    /**
     * Holds the value TimeUtil.dayBeginningOf returned at the last arming; it starts at 0, so the
     * elapsed-time test passes on the first call.
     */
    private long lastScheduledTime;
    /**
     * Set to true before the alarm is armed, so a failed attempt is not retried until the
     * elapsed-time test clears the flag.
     */
    private boolean scheduled = false;

    private static DailyGoalAlarmScheduler instance = null;

    private DailyGoalAlarmScheduler()
    {

    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DailyGoalAlarmScheduler getInstance()
    {
        if(null == instance)
        {
            instance = new DailyGoalAlarmScheduler();
        }
        return instance;
    }

    public void scheduleDailyCheck()
    {
        long now = System.currentTimeMillis();
        // The flag clears only once more than 24 hours (86,400,000 ms) have passed since the
        // stored mark.
        if (now - lastScheduledTime > 24 * 60 * 60 * 1000)
        {
            // reset if over one day since last schedule
            scheduled = false;
        }
        if (!scheduled)
        {
            scheduled = true;
            lastScheduledTime = TimeUtil.dayBeginningOf(now);
            // schedule push check
            Context context = ShadowApp.context();
            // Math.random() is in [0, 1), so the cast gives 1 to 59 and the result is 2 to 60. For
            // example, 0.5 gives 30.5, then 30, then 31. A default lenient Calendar carries a
            // minute of 60 into the next hour.
            int minute = (int) (1 + Math.random() * 59) + 1;
            try
            {
                // Any Throwable from arming is only printed, and scheduled stays true.
                scheduleAlarm(context, 18,
                        minute, 1,"com.talsaro.sport.push" +
                                ".sportunchievementreceiver");
            }
            catch (Throwable th)
            {
                th.printStackTrace();
            }
        }
    }

    /**
     * Schedules a repeating broadcast of the given action at the given hour and minute,
     * repeating every {@code interval} days.
     */
    private void scheduleAlarm(Context context, int hour,
                               int minute, int interval, String action)
    {


        long now = System.currentTimeMillis();

        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);


        Calendar myDateTime = Calendar.getInstance();

        myDateTime.setTimeInMillis(now);
        myDateTime.set(Calendar.HOUR_OF_DAY, hour);
        myDateTime.set(Calendar.MINUTE, minute);
        myDateTime.set(Calendar.SECOND, 0);
        myDateTime.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(action);
        // Request code 1 and the same action give the same PendingIntent identity on every call,
        // so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long selectTime = myDateTime.getTimeInMillis();
        // add interval if current time is passed the designated time
        if (now > selectTime)
        {
            myDateTime.add(Calendar.DAY_OF_MONTH, interval);
            selectTime = myDateTime.getTimeInMillis();
        }
        YDLog.e("NotifyAlarmTime", "selectTime : " + selectTime + " , localSystemTime : " + now);
        // The period is interval days in milliseconds; starting from 24L keeps the product in
        // long, since an int would overflow from interval 25 on.
        am.setRepeating(AlarmManager.RTC_WAKEUP, selectTime,
                24L * 60 * 60 * 1000 * interval, pendingIntent);

    }
}
