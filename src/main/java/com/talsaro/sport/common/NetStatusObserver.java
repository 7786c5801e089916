/*
 * A broadcast receiver that samples connectivity on each network change, caches it as the latest
 * status, and posts it on the default EventBus. When the network comes back after a cached
 * disconnected status, the main process pushes records if a push is pending or the last push is
 * over 30 minutes old. lastStatus returns the cached value and samples once if nothing is cached
 * yet.
 */
package com.talsaro.sport.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.sport.controller.UserInstance;

import de.greenrobot.event.EventBus;

public class NetStatusObserver extends BroadcastReceiver {
    private static final String TAG = "netStatusObserver";
    private static NetStatusObserver netService = null;

    public static NetStatusObserver getInstance() {
        if (netService == null) {
            netService = new NetStatusObserver();
        }
        return netService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        YDLog.i(TAG, "net change 网络状态改变");
        if (context == null) {
            YDLog.e(TAG, "net change content null");
            return;
        }
        boolean netWorkConnected = NetUtil.isNetWorkConnected(context);
        boolean isWifi = false;
        // Wi-Fi is only checked when connected, so isWifi is false whenever connected is false.
        if (netWorkConnected) {
            isWifi = NetUtil.isWifiConnected(context);
        }
        // A null cached status does not count as a reconnect, so the first broadcast pushes
        // nothing unless lastStatus() already cached a disconnected state. 30 * 60 * 1000 is
        // 1,800,000 ms.
        if (netWorkConnected && null != sLastStatus && !sLastStatus.connected) {
            // push pending records once the network comes back
            if (ShadowApp.isMainProcess() && (UserInstance.dataPushMgr().needPush
                    || System.currentTimeMillis() - UserInstance.dataPushMgr().lastPushTime > 30 * 60 * 1000)) {
                UserInstance.dataPushMgr().tryPushRecord(true);
            }
        }
        // Cached before posting, so subscribers that call lastStatus() see the new value.
        sLastStatus = new EventNetWorkChange(netWorkConnected, isWifi);
       EventBus.getDefault().post(sLastStatus);
    }

    private static EventNetWorkChange sLastStatus = null;

    public static EventNetWorkChange lastStatus() {
        if (null == sLastStatus) {
            boolean netWorkConnected = NetUtil.isNetWorkConnected(ShadowApp.context());
            boolean isWifi = false;
            if (netWorkConnected) {
                isWifi = NetUtil.isWifiConnected(ShadowApp.context());
            }
            sLastStatus = new EventNetWorkChange(netWorkConnected, isWifi);
        }

        return sLastStatus;
    }
}
