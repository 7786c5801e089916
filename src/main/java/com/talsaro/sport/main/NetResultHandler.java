/*
 * Reports a finished request to the owner: result codes 0 and 14 show the network tip, and any
 * other code shows its message as a long toast.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

// Net result handlers
class NetResultHandler implements YDNetWorkBase.YDNetCallBack {
    final GroupRunView owner;

    NetResultHandler(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.code() == 0 || netResult.code() == 14) {
            owner.showNetworkTip();
        } else {
            owner.showLongToast(netResult.msg());
        }
    }
}
