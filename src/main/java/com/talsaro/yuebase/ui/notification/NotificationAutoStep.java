/*
 * Builds the ongoing notification that shows today's step count, a progress bar, and a quote with
 * its author, using a custom RemoteViews layout. The constructor keeps the context and creates one
 * builder and the NotificationManager. getNotification then fills a fresh RemoteViews on each call
 * and returns the built Notification without posting it. CleanNotific and cancel both remove
 * whatever was posted under the fixed id mNotificId.
 */
package com.talsaro.yuebase.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talsaro.yuebase.AppResources;

public class NotificationAutoStep {
    /**
     * cancel and CleanNotific remove only a notification posted under this id.
     */
    public static final int mNotificId=Integer.MAX_VALUE;

    private Context mContext=null;
    private NotificationCompat.Builder mBuilder;
    public  NotificationManager mNotificationManager;
    private RemoteViews mRemoteViews;

    private long mFirstReportTime = System.currentTimeMillis();
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long mIntervalTime = 24*3600*1000; //24小时


    /**
     * mContext starts null, so the first branch always stores the given context; a null context
     * leaves the builder, views and manager unset, after which getNotification returns null and
     * cancel does nothing.
     */
    public NotificationAutoStep(Context context) {
        if (mContext == null){
            mContext = context;
        }

        if (mContext != null){

            if (mBuilder == null){
                mBuilder = new NotificationCompat.Builder(mContext);
            }

            if (mRemoteViews == null) {
                mRemoteViews = new RemoteViews(mContext.getPackageName(), AppResources.LayoutIds.notification_auto_step);
            }

            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
    }

    public  void  CleanNotific(){
        if(mNotificationManager!=null){
             mNotificationManager.cancel(mNotificId);
        }
    }



    public Notification getNotification(Intent intent ,int count,int maxStep,int progressCurrent,String content,String author){

        Notification mNotification = null;
        try{
            if(mContext!=null) {
                // Negative progress is raised to 0; larger values pass through unchanged to a bar
                // whose maximum is 100.
                int progress = progressCurrent;
                if (progressCurrent < 0) {
                    progress = 0;
                }
                // A new RemoteViews is made on each call, so only this call's values are applied
                // to the layout.
                mRemoteViews = new RemoteViews(mContext.getPackageName(), AppResources.LayoutIds.notification_auto_step);
                mRemoteViews.setProgressBar(AppResources.ViewIds.pb_widget_step, 100, progress, false);
                mRemoteViews.setTextViewText(AppResources.ViewIds.tv_step_count, String.valueOf(count));
                mRemoteViews.setTextViewText(AppResources.ViewIds.tv_step_title, mContext.getString(AppResources.StringRes.text_today_steps));
                mRemoteViews.setTextViewText(AppResources.ViewIds.tv_wisdom, content);
                mRemoteViews.setTextViewText(AppResources.ViewIds.tv_wisdom_author, "——" + author);
            }

            if (mContext != null && mBuilder != null) {
                // The builder is reused across calls, with the new views and current time
                // replacing the previous values; request code 0 with FLAG_UPDATE_CURRENT makes
                // each call's intent extras replace those of the earlier PendingIntent.
                mBuilder.setContent(mRemoteViews)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setSmallIcon(AppResources.DrawableIds.ic_launcher)
                        .setOngoing(true);
                mNotification = mBuilder.build();
                // Assigning flags replaces whatever flags the builder set with FLAG_ONGOING_EVENT
                // alone.
                mNotification.flags = Notification.FLAG_ONGOING_EVENT;
            }
        }catch (Throwable e){
            // Any failure, Errors included, is printed and the method returns null, so callers
            // must handle a null result.
            e.printStackTrace();
        }

        return mNotification;
    }
    public void  cancel(){
         if(mNotificationManager!=null){
            mNotificationManager.cancel(mNotificId);
        }
    }
}
