/*
 * Network callback for ActivityReceiveRedPacket. On an ok result it opens the app-market page for
 * the app's package through AndroidUtils.goToMarket; otherwise it shows the result's message as a
 * short toast.
 */
package com.talsaro.sport.ui.rank;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.AndroidUtils;

class MarketRedirectCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityReceiveRedPacket activity;

    MarketRedirectCallback(ActivityReceiveRedPacket a) {
        this.activity = a;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            AndroidUtils.goToMarket(activity, "com.talsaro.rejoice.huawei");
        } else {
            Toast.makeText(activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
