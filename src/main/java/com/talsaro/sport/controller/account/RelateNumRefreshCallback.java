/*
 * Runs the last step of an Account.AccountRefreshTask. On success it saves and applies the
 * relate-num data and posts it; on failure it keeps the result on the task. It then clears
 * refreshAccountInfoImp on the account and reports to the task's callback.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.controller.tools.Utils;

import de.greenrobot.event.EventBus;

class RelateNumRefreshCallback implements YDNetWorkBase.YDNetCallBack {
    RelateNumRefreshCallback(Account.AccountRefreshTask state) {
        this.state = state;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            Utils.setActionLastTs("account_refresh_ext_info_ts");
            state.account.saveRelateNum(result.data());
            state.account.onGetNewRelateNum(result.data());
            EventBus.getDefault().post(new Account.RelativeNumHolder(state.account.relativeNumInfo));
        } else {
            state.result = result;
        }
        state.account.refreshAccountInfoImp = null;
        if (null != state.callback) {
            // A failure stored earlier on the task wins over this result; for example, a failed
            // bind-info step followed by an ok result here still reports the bind failure.
            if (null != state.result) {
                state.callback.onNetFinished(state.result);
            } else {
                state.callback.onNetFinished(result);
            }
        }
    }


    final Account.AccountRefreshTask state;
}
