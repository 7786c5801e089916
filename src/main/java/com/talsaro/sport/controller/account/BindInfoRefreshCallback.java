/*
 * Handles the bind-info response of an Account.AccountRefreshTask. On success the account takes
 * and stores the new bind data, and a BindStateChanged event is posted; otherwise the failing
 * result is kept on the task. Bit 2 of the flags is then cleared, and dispatchRequest continues
 * the task.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import de.greenrobot.event.EventBus;

class BindInfoRefreshCallback implements YDNetWorkBase.YDNetCallBack {
    final Account.AccountRefreshTask state;

    BindInfoRefreshCallback(Account.AccountRefreshTask state) {
        this.state = state;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {

            state.account.onGetNewBindInfo(result.data());
            state.account.saveBindInfo(result.data());

            EventBus.getDefault().post(new Account.BindStateChanged());
        } else {
            state.result = result;
        }
        // bind info request done
        state.flags = state.flags & ~2;
        state.dispatchRequest();
    }

}
