/*
 * Handles the openid response started by NotifyRouter.openGame. On success it caches the openid
 * together with the current uid, launches the game with the stored options, and reports a
 * "new_click" to tell this path apart from a cached-openid click. A failed result does nothing.
 */
package com.talsaro.sport.ui;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.controller.account.AppInstance;

final class OpenIdCallback implements YDNetWorkBase.YDNetCallBack {

    final String extra;

    OpenIdCallback(String extra) {
        this.extra = extra;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            String openid = (String) result.data().opt("openid");
            // The two values go through separate editors, so each apply saves on its own. openGame
            // treats the openid as valid only while the saved uid matches.
            ShadowApp.preferences().edit().putString("game_openid", openid).apply();
            ShadowApp.preferences().edit().putInt("game_user_id",AppInstance.uid()).apply();

            NotifyRouter.launchGame(openid, extra);
            String clickUrl = "http://api.example/sport/report_ads?cmd=game_center&platform=android&action=new_click&advertiser=talsaro_game&user_id="
                    + AppInstance.uid() + "&ver=" + NotifyRouter.appVersion;
            AdUrlPinger.pingUrl(clickUrl);
        }

    }
}
