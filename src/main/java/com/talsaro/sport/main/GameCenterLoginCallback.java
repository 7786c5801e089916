/*
 * Network callback for the game-center login request. On a successful result it saves the returned
 * openid and the current user id in shared preferences. It then opens the game center through the
 * JS interface with that openid and the stored param, and pings a report URL for the click. A
 * failed result does nothing.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.controller.account.AppInstance;

import org.json.JSONObject;

class GameCenterLoginCallback implements YDNetWorkBase.YDNetCallBack {
    final YDWebJsInterface jsInterface;
    final String param;

    GameCenterLoginCallback(YDWebJsInterface YDWebJsInterface, String param) {
        this.jsInterface = YDWebJsInterface;
        this.param = param;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject jsonObject = result.data();
            // opt returns null for a missing key, so a null openid is saved and passed on as is,
            // while a non-string value makes the cast throw.
            String openid = (String) jsonObject.opt("openid");

            ShadowApp.preferences().edit()
                    .putString("game_openid", openid).apply();
            ShadowApp.preferences().edit()
                    .putInt("game_user_id", AppInstance.uid()).apply();

            jsInterface.openGameCenter(openid, param);

            // The report query carries the current uid and the interface's ver value, appended
            // after the fixed parameters.
            String finalUrlT = "http://api.sport.example/sport/report_ads?cmd=game_center&platform=android&action=new_click&advertiser=demo_ads"
                    + "&user_id="
                    + AppInstance.uid() + "&ver="
                    + jsInterface.ver;
            // 上报
            AdUrlPinger.pingUrl(finalUrlT);
        }
    }
}
