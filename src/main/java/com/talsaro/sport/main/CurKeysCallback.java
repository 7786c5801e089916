/*
 * Network callback that, on a successful result, passes the response's cur_keys value to
 * TabRunView2.updateKeyCount; optInt yields 0 when the key is absent, and failed results are
 * ignored.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class CurKeysCallback implements YDNetWorkBase.YDNetCallBack {
    final /* synthetic */ TabRunView2 tabRunView;

    CurKeysCallback(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            this.tabRunView.updateKeyCount(netResult.data().optInt("cur_keys"));
        }
    }
}
