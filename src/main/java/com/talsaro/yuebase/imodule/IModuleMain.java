/*
 * Declares the main app's navigation and app-level services: welcome flow, person, rank, web,
 * message, reward, plug and calendar screens, foreground handling, user config and database
 * upload. The constants are fixed string values shared with callers, and activityClassNameFor maps
 * a key to an activity class name.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;
import com.talsaro.yuebase.imodule.main.IUserConfig;
import com.talsaro.yuebase.imodule.main.UploadDbCallback;

public abstract class IModuleMain {
    public static final String kUid = "user_id";
    public static final String kActivityMessage = "message_activity";//用于消息页面
    public static final String kActivityMain = "main";//用于主界面
    public static final String kActivityWeb       = "web_activity";
    public static final String kActivityNewWeekHealth       = "new_week_health_activity";//新一周健康页面
    public static final String kActivityInvite = "invite_activity";//邀请页面
    public static final String kActivityLaunch = "launch";


    public abstract boolean  isGotoWelcome(ActivitySportBase activity);

    public abstract void     gotoActivityWelcome(Context context, boolean isNewTask);

    public abstract void     onHeartTicket(ActivityBase activity);

    /**
     * toActivityPersonInfo is overloaded for a String or an int uid; an int argument selects the
     * int form.
     */
    public abstract void      toActivityPersonInfo(Context context, String uid);

    public abstract void      toActivityPersonInfo(Context context,int uid);

    public abstract void      toActivityPersonView();

    public abstract void      toActivityMyRank();

    public abstract void      toActivityWebDetail(Context context,String redirectUrl);

    public abstract void      toActivityMain(Context context);//to main activity

    /**
     * Returns an Intent for the root activity instead of starting it, unlike the void toActivity
     * methods.
     */
    public abstract Intent    rootActivityIntent(Context context);

    public abstract void      toActivityCircle();

    public abstract void      toActivityDiscover();

    public abstract void      toActivityChallenge();

    public abstract void      toActivityFoot();

    public abstract void      toActivityDeviceRun(Context context);

    public abstract void      toActivityMessage(Context context,int msg_count);

    /**
     * Needs an Activity rather than a plain Context, unlike most navigation calls here, together
     * with the Reward to show.
     */
    public abstract void      toActivityOpenReward(Activity context, Reward rank_desc);//打开奖励界面

    public abstract void      toActivityPlugDetail(Context context, IHardwarePlug plug);

    public abstract void      toFeedback();

    /**
     * startFitnessIntent likewise hands back an Intent for the caller to start.
     */
    public abstract Intent    startFitnessIntent(Context context);


    public abstract void      toSportCalendar(Context context,int type);

    /**
     * moveAppActivityToForeground has two overloads, with and without a long uid.
     */
    public abstract void      moveAppActivityToForeground(Context context,long uid);

    public abstract void      wakeMainActivity(Context context);

    public abstract void      moveAppActivityToForeground(Context context);

    public abstract int      smallIconResId();

    public abstract String   activityClassNameFor(String key);//通过key获取跳转的activity

    public abstract IUserConfig     userConfig();//用户配置信息

    /**
     * Completion is reported through UploadDbCallback rather than a return value.
     */
    public abstract void            asyncUploadDb(Context context, UploadDbCallback callback);

}
