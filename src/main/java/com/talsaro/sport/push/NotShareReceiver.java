/*
 * Reacts to a broadcast by asking the user's day-goal-and-reward data to refresh. When the refresh
 * reports status 0 with a RunAim, it may post two local notifications. A share-reward reminder is
 * posted later by ShareRewardCallback if RewardOP's status check succeeds for a run, bicycle or
 * deamon reward type. A second notification flags a new reward whose re_type is 1. Both go through
 * showNotification, which builds the notification, attaches an activity jump carrying JSON open
 * parameters and reports an event.
 */
package com.talsaro.sport.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.run.domain.RunAim;
import com.talsaro.sport.run.outer.listenner.KindId;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.json.JSONException;
import org.json.JSONObject;

public class NotShareReceiver extends BroadcastReceiver implements IYDNetWorkCallback
{
    /**
     * Extra key under which the JSON open parameters are attached to the jump intent.
     */
    private final static String JSON_KEY = "json";

    public NotShareReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Passes this receiver as the callback, so the refreshed data arrives in
        // onYDNetWorkCallback.
        UserInstance.userDayGoalAndReward().tryRefresh(true, this);
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int netStatus, String msg, T jsonCacheAble, CancelAble cancelAble)
    {
        // Only status 0 with a RunAim payload is acted on; any other status or payload type is
        // dropped without a notification.
        if(0 == netStatus)
        {
            if(jsonCacheAble instanceof RunAim)
            {
                RunAim runAim = (RunAim)jsonCacheAble;
                if(null != runAim)
                {
                    // The share check and the reward scan run independently, so both notifications
                    // can appear for one refresh.
                    checkShareReward(runAim.getRewordType());
                    notifyUnreceivedReward(runAim);
                }
            }
        }
    }


    private void checkShareReward(int type)
    {
        // Matches against enum ordinals, so reordering the KindId constants changes which reward
        // types qualify.
        if(type == KindId.run.ordinal() ||
                type == KindId.bicycle.ordinal() ||
                type == KindId.deamon.ordinal()
                )
        {
            // The check completes later in ShareRewardCallback, which posts notification id 2 only
            // on an ok result.
            RewardOP.checkShareRewardStatus(new ShareRewardCallback(this));
        }

    }
    private void notifyUnreceivedReward(RunAim runAim)
    {
        if(null != runAim.getNew_rewards() && runAim.getNew_rewards().size() > 0)
        {
            // Id 3 under the same tag differs from the share reminder's id 2, so the two
            // notifications do not replace each other.
            int notifyType = 3;
            int size = runAim.getNew_rewards().size();
            for(int index = 0; index < size; ++index)
            {
                Reward reward = runAim.getNew_rewards().get(index);
                if(null != reward)
                {
                    if(1 == reward.getRe_type())
                    {
                        Context context = ShadowApp.context();
                        String contentTitle = context.getString(R.string.local_push_not_receive_reward_title);
                        String contentText = context.getString(R.string.local_push_not_receive_reward_content);
                        showNotification(notifyType, contentTitle, contentText, "clicked_not_receive_reward", "notify_not_receive_reward");

                        // Stops at the first reward with re_type 1, so at most one notification is
                        // posted however many qualify; null entries are skipped.
                        break;
                    }
                }
            }
        }
    }

    protected void showNotification(int notifyId , String contentTitle, String contentText, String clickedReportMsg, String notifyReportMsg)
    {
        Context context = ShadowApp.context();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);

        mBuilder.setAutoCancel(true);

        Intent jumpIntent = ModuleHub.modulePush().jumpActivityIntent(context);

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("notify_type", "openparam_notify");
            // JSONObject.put with a null value removes the key, so "url" is absent from the
            // serialized JSON.
            jsonObject.put("url", null);
            jsonObject.put("param", "com.talsaro.sport/openparam?app_key_open_from=1234&app_key_open_to_tab=0");
            jsonObject.put("report_cmd", "local_notify");
            jsonObject.put("report_msg", clickedReportMsg);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        jumpIntent.putExtra(JSON_KEY, jsonObject.toString());
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so the JSON extra built
        // here is the one delivered on click.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                jumpIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag plus id identify the notification; posting the same pair again replaces the shown
        // one.
        mNotificationManager.notify("share_reward_notify", notifyId, mBuilder.build());

        Report.reportEvent("local_notify", notifyReportMsg);

    }

}
