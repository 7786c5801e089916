/*
 * Handles a broadcast by working out today's step count and today's summed running and cycling
 * distances. It loads the day goals from the cached RunAim, or uses fixed fallbacks, and posts a
 * reminder only when all three values are still below their goals. Instance fields carry these
 * values from onReceive into showUnCompleteNotification. That method picks the first of steps,
 * running and cycling that is within a fifth of its goal for the message text, and posts nothing
 * if none is. Events are reported when the check starts and when a notification is posted.
 */
package com.talsaro.sport.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.controller.data.cache.JsonCacheStore;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverCheckWhetherCompleteTodayGoals extends BroadcastReceiver
{
    private final static String JSON_KEY = "json";
    /**
     * onReceive fills the goal and progress fields and showUnCompleteNotification reads them;
     * these initial values remain only if the goal lookup throws before reaching them.
     */
    private int stepGoal = 4000;
    private int runGoal = 2000;
    private int bikeGoal = 4000;

    private int stepCount = 0;
    private double runDistance = 0;
    private double bikeDistance = 0;
    public ReceiverCheckWhetherCompleteTodayGoals()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Report.reportEvent("local_notify", "start_notify_un_complete_goals");
        RunAim runAim = JsonCacheStore.getFromUserPrefs(RunAim.class);
        // Both bounds are in seconds, the unit passed to the database query.
        long endDayTime = System.currentTimeMillis() / 1000;
        // Looks back to local midnight of today.
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        long startDayTime = dayStart.getTimeInMillis() / 1000;
        // Both queries pass 2 as the first argument and differ only in their trailing type codes:
        // 3 for the bike list, and 0, 1 and 4 for the run list.
        List<RunObject> listBike = RunnerDBHelperV2.getInstance().getLocalDataByStatusTime(2L, startDayTime, endDayTime, 3L);
        List<RunObject> listRun =  RunnerDBHelperV2.getInstance().getLocalDataByStatusTime(2L, startDayTime, endDayTime, 0L, 1L, 4L);
        double runDis = 0;
        double bikeDis = 0;
        // Distances are summed per list; an empty list leaves the sum at 0.
        if(listRun.size() > 0)
        {
            int listSize = listRun.size();
            for(int i = 0; i < listSize; ++i)
            {
                runDis += listRun.get(i).getDistance();
            }
        }
        if(listBike.size() > 0)
        {
            int listSize = listBike.size();
            for(int i = 0; i < listSize; ++i)
            {
                bikeDis += listBike.get(i).getDistance();
            }
        }

        try
        {
            stepCount = TodayAchievement.getTodayDisplayUserStepCount();
            runDistance = runDis;
            bikeDistance = bikeDis;

            if(runAim != null)
            {

                // Goals are read in step (2), run (0) and bike (3) order. If one lookup throws,
                // the empty catch swallows the error, earlier assignments stay and later goals
                // keep their previous values.
                stepGoal = runAim.getDayInfoByType(2L).getAim_distance();
                runGoal = runAim.getDayInfoByType(0L).getAim_distance();
                bikeGoal = runAim.getDayInfoByType(3L).getAim_distance();


            }
            else
            {
                // These fallbacks differ from the field initializers for running (3000 vs 2000)
                // and biking (5000 vs 4000).
                stepGoal = 4000;
                runGoal = 3000;
                bikeGoal = 5000;
            }
        }
        catch (Throwable t)
        {

        }

        // Example: 3500 of 4000 steps, 0 of 3000 run and 0 of 5000 bike are all below goal, so the
        // method proceeds. Meeting any single goal suppresses the reminder.
        if(stepCount < stepGoal && runDistance < runGoal && bikeDistance < bikeGoal)
        {
            showUnCompleteNotification(context);
        }
    }

    // nearly achieved means at most a fifth of the goal is left
    private boolean isNearlyAchieved(double aimSum,double currentSum)
    {
        // Example: with aim 4000, current 3300 leaves 700 ≤ 800 and returns true; current 3100
        // leaves 900 > 800 and returns false.
        return (double)(aimSum - currentSum) <= (double)(aimSum / 5);
    }

    private void showUnCompleteNotification(Context context)
    {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(context.getString(R.string.local_push_sport_not_achieve_title));

        // Steps take priority, then running, then biking; only the first category that is nearly
        // achieved sets the text.
        boolean isShowNotification = isNearlyAchieved(stepGoal,stepCount) ;

        if(isShowNotification)
        {
            mBuilder.setContentText(context.getString(R.string.local_push_sport_not_achieve_content_walking,
                    AppInstance.account().getUserObject().getNick() , stepCount,stepGoal - stepCount
            ));
        }

        if(!isShowNotification)
        {
            isShowNotification = isNearlyAchieved(runGoal,runDistance);
            if(isShowNotification)
            {
                // Current and remaining distances are divided by 1000 before they are formatted
                // into the message.
                mBuilder.setContentText(context.getString(R.string.local_push_sport_not_achieve_content_running,
                        AppInstance.account().getUserObject().getNick() , runDistance / 1000 , (runGoal - runDistance) / 1000
                ));
            }

        }

        if(!isShowNotification)
        {
            isShowNotification = isNearlyAchieved(bikeGoal,bikeDistance);
            if(isShowNotification)
            {
                mBuilder.setContentText(context.getString(R.string.local_push_sport_not_achieve_content_biking,
                        AppInstance.account().getUserObject().getNick() , bikeDistance / 1000 , (bikeGoal - bikeDistance) / 1000
                ));
            }

        }




        // If no category is nearly achieved, the builder is dropped and no event is reported.
        if(isShowNotification)
        {
            // A fixed id 1 under the tag CompleteTodayGoals means a later reminder replaces an
            // earlier one.
            int notifyId = 1;

            mBuilder.setAutoCancel(true);

            Intent jumpIntent = ModuleHub.modulePush().jumpActivityIntent(context);

            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("notify_type", "openparam_notify");
                // Putting null removes the key, so "url" does not appear in the extra.
                jsonObject.put("url", null);
                jsonObject.put("param", "com.talsaro.sport/openparam?app_key_open_from=1234&app_key_open_to_tab=0");
                jsonObject.put("report_cmd", "local_notify");
                jsonObject.put("report_msg", "clicked_un_complete_goals");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            jumpIntent.putExtra(JSON_KEY, jsonObject.toString());
            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so this
            // notification's JSON extra is the one delivered.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                    jumpIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify("CompleteTodayGoals", notifyId, mBuilder.build());
            Report.reportEvent("local_notify", "notify_un_complete_goals");
        }


    }

}
