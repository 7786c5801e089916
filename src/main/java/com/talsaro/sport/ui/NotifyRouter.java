/*
 * Turns notification data into navigation. routeNotify dispatches on the notification type to a
 * web page, a main-screen tab, the app market or another app, or hands native notifications to
 * routeNativeAction. routeNativeAction maps numeric commands to screens, falling back to
 * JumpControl for unknown ones. openGame and launchGame start the game SDK with an openid cached
 * in preferences, or fetch one through OpenIdCallback when none is cached for the current uid. The
 * static appVersion is shared with OpenIdCallback for click reports.
 */
package com.talsaro.sport.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.beltetec.ydq.game.YDQGameSdk;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.WechatBinder;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.message.SearchUserActivity;
import com.talsaro.sport.person.ActivityMedal;
import com.talsaro.sport.person.ActivitySetting;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.sport.run.NewWeekHealthActivity;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

public class NotifyRouter {
    /**
     * Only a null type or open_str finishes the calling activity here. A known type starts its
     * target without finishing, and an unknown type does nothing.
     */
    public static void routeNotify(Activity ctx, String notify_type, String open_str, String cont_str, int nativeCmd) {
        if (notify_type == null || open_str == null) {
            ctx.finish();
            return;
        }
        if (notify_type.equals("system_notify")) {
            Intent intent = new Intent();
            intent.setClass(ctx, WebActivityDetail_.class);
            // For system notifications, cont_str is taken as the page URL, not open_str.
            intent.putExtra("open_url", cont_str);
            ctx.startActivity(intent);
        } else if (notify_type.equals("openparam_notify")) {
            try {
                String params[] = new String[2];
                // The value of pair 1 is the page index and that of pair 2, when there is one, the
                // wallet flag: "a=x&page=2&w=1" gives page 2 and wallet "1", the app's own
                // "…?app_key_open_from=1234&app_key_open_to_tab=0" page 0 and no wallet.
                String pairs[] = open_str.split("&");
                // A missing second pair or a value without "=" throws
                // ArrayIndexOutOfBoundsException, and a non-numeric page throws
                // NumberFormatException. Both are caught below, and then no navigation happens.
                params[0] = pairs[1].split("=")[1];
                params[1] = pairs.length > 2 ? pairs[2].split("=")[1] : null;
                int curentPage = Integer.parseInt(params[0]);

                Intent intent = new Intent();
                intent.setClass(ctx, TabSlimActivity.class);
                intent.putExtra("curentPage", curentPage);
                intent.putExtra("wallet_open", params[1]);
                // NEW_TASK is required because the intent is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShadowApp.context().startActivity(intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if ("open_app".equalsIgnoreCase(notify_type)) {
            String[] params = open_str.split("&");

            if (null != params && 0 < params.length) {
                String[] strParams = params[0].split("=");
                // A pair must split into exactly two parts, so "a" or "a=b=c" is ignored.
                if (null != strParams && 2 == strParams.length) {
                    if ("market".equalsIgnoreCase(strParams[1])) {
                        AndroidUtils.goToMarket(ctx, "com.talsaro.rejoice.huawei");
                    } else if ("app".equalsIgnoreCase(strParams[1]) && 1 < params.length) {
                        strParams = params[1].split("=");
                        if (null != strParams && 2 == strParams.length) {
                            AndroidUtils.openApp(ctx, strParams[1]);
                        }
                    }
                }
            }
        } else if (notify_type.equals("native_notify")) {
            routeNativeAction(ctx, nativeCmd, cont_str);
        }
    }

    /**
     * Codes 105, 106 and 107 share the settings screen. Codes 131 and 141 send a user who is not
     * logged in to login first. Any other code, such as 200 with non-empty params, goes to
     * JumpControl with the "reward_task" source. Empty params do nothing.
     */
    public static void routeNativeAction(Activity ctx, int cmd, String params) {
        if (cmd == 101) {
            toStepReview(ctx);
        } else if (cmd == 102) {
            EventBus.getDefault().post(new TabSlimActivity.JumpParams(R.id.tab_main_msg, 0, true));
        } else if (cmd == 103) {
            try {
                ModuleHub.moduleSport().toActivityStartRun(ctx, 0L, null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The transition is applied even if starting the run screen threw.
            ctx.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.activity_exit);
        } else if (cmd == 104) { // 跳转至找人页
            SearchUserActivity.open(ctx, SearchUserActivity.class);
        } else if (cmd == 105 || cmd == 106 || cmd == 107) {
            ActivitySetting.open(ctx, ActivitySetting.class);
        } else if (cmd == 108) {
            ActivityMedal.start(ctx, true, null);
        } else if (cmd == 114) {
            NewWeekHealthActivity.open(ctx, NewWeekHealthActivity.class);
        } else if (cmd == 121) {
            ActivityFitnessPlanType.open(ctx, ActivityFitnessPlanType.class);
        } else if (cmd == 130) {
            try {
                // Unlike code 141 below, this path needs no login.
                ModuleHub.moduleAppMarket().gotoAppMarketListActivity(ctx);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (cmd == 131) {
            if (!AppInstance.account().hasLogin()) {
                ActivityBase.open(ctx, LoginActivity.class);
            } else {
                MobclickAgent.onEvent(ShadowApp.context(), "wechat_jump_to", "mine_rank");
                WechatBinder.bindOrAuthorize(ctx);
            }
        } else if (cmd == 141) {
            if (!AppInstance.account().hasLogin()) {
                ActivityBase.open(ctx, LoginActivity.class);
            } else {
                ModuleHub.moduleAppMarket().gotoAppMarketListActivity(ctx);
            }
        } else if (cmd == 142) {
            openGame(ctx, null);
        } else if (cmd == 143) {
            Intent intent = new Intent();
            intent.setClass(ctx, TabSlimActivity.class);
            ctx.startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(params)) {
                // 默认走落地页处理
                JumpControl.jumpAction(ctx, params, "reward_task");
            }

        }
    }

    public static void toStepReview(Activity activity) {
        // Opens the step review for today's start of day with the step count shown for today. Any
        // failure is swallowed.
        int calider = TodayAchievement.getTodayDisplayUserStepCount();
        long today = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        try {
            ModuleHub.moduleReview().toActivityStepReview(activity, today, calider, false);
        } catch (Throwable throwable) {
        }
    }


    /**
     * Placeholder until openGame reads the real version name. OpenIdCallback reads it for its
     * report URL too.
     */
    static String appVersion = "test";

    /**
     * 游戏中心
     */
    public static void openGame(Activity ctx, String options) {
        // The cached openid is reused only if it was stored for the current uid. A missing entry
        // gives "" and 0, which forces a fetch.
        String openid = ShadowApp.preferences().getString("game_openid", "");
        int uid = ShadowApp.preferences().getInt("game_user_id", 0);

        try{
            appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }


        if(!TextUtils.isEmpty(openid) && uid == AppInstance.uid()){
            NotifyRouter.launchGame(openid,options);
            // Reports a click for an openid already cached.
            String clickUrl = "http://api.example/sport/report_ads?cmd=game_center&platform=android&action=click&advertiser=talsaro_game&user_id="
                    + AppInstance.uid() + "&ver=" + appVersion;
            AdUrlPinger.pingUrl(clickUrl);
        }else {
            // Fetches the openid asynchronously. OpenIdCallback caches it and launches the game
            // once the response arrives.
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", AppInstance.uid());
            params.put("app_id", 0);

            NetWork.netWork().asyncPost("https://open-api.example/auth/get_openid_by_user_id", params, new OpenIdCallback(options));
        }
    }

    /**
     * Falls back to the nickname "游客" when the user has none. Empty options make the SDK log out;
     * otherwise they are passed on as custom data.
     */
    static void launchGame(String openid, String options){
        String nick = TextUtils.isEmpty(AppInstance.account().getUserObject().getNick()) ? "游客": AppInstance.account().getUserObject().getNick();

        YDQGameSdk.getInstance().initRemote(ShadowApp.context(), openid, nick);
        if(TextUtils.isEmpty(options)){
            YDQGameSdk.getInstance().logout();
        }else {
            YDQGameSdk.getInstance().setCustomData(options);
        }
    }
}
