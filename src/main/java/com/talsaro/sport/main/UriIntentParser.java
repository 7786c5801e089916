/*
 * Maps an incoming URI to the Intent that should start a sport screen or action, and returns null
 * when nothing matches. A URI whose app_key_open_from parameter equals the voice constant is read
 * through its app_key_open_sport command and app_key_sport_opreate operation; any other URI is
 * handled only when it uses the fixed voice scheme, and is then routed by its path plus an action
 * parameter. Screen-opening results target TabSlimActivity and may first save a run index type in
 * SportUserConfig, a side effect that happens while parsing. Pause and stop return whatever the
 * sport module's pauseSport or stopSport produce. All string matches ignore case.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.smartkey.SmartKeyStartBicycleActivity;
import com.talsaro.sport.smartkey.SmartKeyStartCoachActivity;
import com.talsaro.sport.smartkey.SmartKeyStartRunActivity;
import com.talsaro.yuebase.imodule.ModuleHub;

public class UriIntentParser {
    /**
     * Command and operation values, compared case-insensitively against the query parameters in
     * the voice-source branch.
     */
    private static final String CMD_COACH = "peipao";
    private static final String CMD_RIDE = "qixing";
    private static final String CMD_RONGYAO_7K = "rongyao7k";
    private static final String CMD_RUN = "paobu";
    private static final String CMD_WALK = "jibu";
    private static final String CMD_TALSARO_CIRCLE = "yuedongquan";
    private static final String HUAWEI_VOICE_FROM = "huaweizhinengyuyin";
    private static final String OP_PAUSE = "zanting";
    private static final String OP_START = "kaishi";
    private static final String OP_STOP = "jieshu";

    public static Intent parseIntent(Context ctx, Uri uri) {
        Intent intent = null;
        // A null URI yields null before any parameter is read.
        if (uri == null) {
            return null;
        }
        String from = uri.getQueryParameter("app_key_open_from");
        Intent newIntent = new Intent();
        // Anything not from the voice source goes through the scheme and path branch, which ends
        // at the return below with null unless a case matched.
        if (TextUtils.isEmpty(from) || !from.equalsIgnoreCase(HUAWEI_VOICE_FROM)) {
            if (uri.getScheme().equalsIgnoreCase("huaweiVoice")) {
                String path = uri.getPath();
                // /sports/walking opens TabSlimActivity on page 0 after saving run index type 2,
                // the same result as the jibu command.
                if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("/sports/walking")) {
                    newIntent.setClass(ctx, TabSlimActivity.class);
                    SportUserConfig.getInstance().saveRunIndexType(2);
                    newIntent.putExtra("curentPage", 0);
                    Log.i("start_info", "打开悦动圈计步");
                    intent = newIntent;
                } else {
                    if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("/sports/running")) {
                        String action = uri.getQueryParameter("action");
                        // On /sports/running, start opens the smart-key run screen and pause or
                        // stop hand back the sport module's intent; any other action matches no
                        // later path, so the method returns null.
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("start")) {
                            newIntent.setClass(ctx, SmartKeyStartRunActivity.class);
                            Log.i("start_info", "开始跑步");
                            return newIntent;
                        }
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("pause")) {
                            return ModuleHub.moduleSport().pauseSport();
                        }
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("stop")) {
                            return ModuleHub.moduleSport().stopSport();
                        }
                    }
                    if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("/sports/cycling")) {
                        String action = uri.getQueryParameter("action");
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("start")) {
                            newIntent.setClass(ctx, SmartKeyStartBicycleActivity.class);
                            Log.i("start_info", "开始骑行");
                            return newIntent;
                        }
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("pause")) {
                            return ModuleHub.moduleSport().pauseSport();
                        }
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("stop")) {
                            return ModuleHub.moduleSport().stopSport();
                        }
                        // launch opens TabSlimActivity on page 0 with run index type 3, the same
                        // result as the qixing command without an operation.
                        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("launch")) {
                            newIntent.setClass(ctx, TabSlimActivity.class);
                            SportUserConfig.getInstance().saveRunIndexType(3);
                            newIntent.putExtra("curentPage", 0);
                            Log.i("start_info", "骑行");
                            return newIntent;
                        }
                    }
                    if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("/sports/runner")) {
                        newIntent.setClass(ctx, SmartKeyStartCoachActivity.class);
                        Log.i("start_info", "打开陪跑");
                        // /sports/runner opens the smart-key coach screen and needs no action
                        // parameter.
                        intent = newIntent;
                    }
                }
            }
            return intent;
        }
        // From here on, the URI came from the voice source; the three parameters are logged and
        // sent as a start_info analytics event before routing.
        String command = uri.getQueryParameter("app_key_open_sport");
        String opreate = uri.getQueryParameter("app_key_sport_opreate");
        String _log = "form : " + from + " , command : " + command + " , opreate : " + opreate;
        MobclickAgent.onEvent(ctx.getApplicationContext(), "start_info", _log);
        Log.i("start_info", _log);
        // yuedongquan opens TabSlimActivity without saving a run index type or adding a page
        // extra.
        if (!TextUtils.isEmpty(command) && command.equalsIgnoreCase(CMD_TALSARO_CIRCLE)) {
            newIntent.setClass(ctx, TabSlimActivity.class);
            Log.i("start_info", "打开悦动圈");
            intent = newIntent;
        } else if (!TextUtils.isEmpty(command) && command.equalsIgnoreCase(CMD_WALK)) {
            newIntent.setClass(ctx, TabSlimActivity.class);
            SportUserConfig.getInstance().saveRunIndexType(2);
            newIntent.putExtra("curentPage", 0);
            Log.i("start_info", "打开悦动圈计步");
            intent = newIntent;
        } else if (!TextUtils.isEmpty(command) && command.equalsIgnoreCase(CMD_RUN)) {
            // For paobu, no operation opens TabSlimActivity with run index type 0, zanting pauses,
            // jieshu stops, and any other non-empty operation, kaishi included, starts a run; for
            // example, opreate=ZANTING returns pauseSport's result.
            if (TextUtils.isEmpty(opreate)) {
                newIntent.setClass(ctx, TabSlimActivity.class);
                SportUserConfig.getInstance().saveRunIndexType(0);
                newIntent.putExtra("curentPage", 0);
                Log.i("start_info", "打开悦动圈跑步");
                intent = newIntent;
            } else if (opreate.equalsIgnoreCase(OP_PAUSE)) {
                return ModuleHub.moduleSport().pauseSport();
            } else {
                if (opreate.equalsIgnoreCase(OP_STOP)) {
                    return ModuleHub.moduleSport().stopSport();
                }
                newIntent.setClass(ctx, SmartKeyStartRunActivity.class);
                Log.i("start_info", "开始跑步");
                intent = newIntent;
            }
        } else if (!TextUtils.isEmpty(command) && command.equalsIgnoreCase(CMD_RIDE)) {
            // qixing follows the same pattern, using run index type 3 and the bicycle start
            // screen.
            if (TextUtils.isEmpty(opreate)) {
                newIntent.setClass(ctx, TabSlimActivity.class);
                SportUserConfig.getInstance().saveRunIndexType(3);
                newIntent.putExtra("curentPage", 0);
                Log.i("start_info", "骑行");
                intent = newIntent;
            } else if (opreate.equalsIgnoreCase(OP_PAUSE)) {
                return ModuleHub.moduleSport().pauseSport();
            } else {
                if (opreate.equalsIgnoreCase(OP_STOP)) {
                    return ModuleHub.moduleSport().stopSport();
                }
                newIntent.setClass(ctx, SmartKeyStartBicycleActivity.class);
                Log.i("start_info", "开始骑行");
                intent = newIntent;
            }
        } else if (!TextUtils.isEmpty(command) && command.equalsIgnoreCase(CMD_COACH)) {
            // peipao opens the coach screen whatever the operation value is.
            newIntent.setClass(ctx, SmartKeyStartCoachActivity.class);
            Log.i("start_info", "打开陪跑");
            intent = newIntent;
        } else if (TextUtils.isEmpty(command) || !command.equalsIgnoreCase(CMD_RONGYAO_7K)) {
            return intent;
        } else {
            newIntent.setClass(ctx, WebActivityDetail_.class);
            // The web screen receives a fixed page address through the open_url extra.
            newIntent.putExtra("open_url", "https://share.example/nkm/index?group_run_id=20011&joinCnt=844492&member_id=14999");
            Log.i("start_info", "打开7公里");
            intent = newIntent;
        }
        return intent;
    }
}
