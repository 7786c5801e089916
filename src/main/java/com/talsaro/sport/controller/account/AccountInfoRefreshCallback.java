/*
 * Handles the user-info response of an Account.AccountRefreshTask. On success it records the
 * refresh time, stores any new xyy value and the first entry of the info array in the account, and
 * posts the current user object. It then starts a database upload when the server marks the user
 * as a test user. On failure it keeps the result on the task. Either way it clears bit 1 of the
 * task's flags and calls dispatchRequest so the task can continue.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.controller.tools.Utils;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountInfoRefreshCallback implements YDNetWorkBase.YDNetCallBack {
    final Account.AccountRefreshTask state;

    AccountInfoRefreshCallback(Account.AccountRefreshTask state) {
        this.state = state;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            Utils.setActionLastTs("ts_account_info_refresh");
            if(result.data().has("xyy"))
            {
                state.account.updateXyy(result.data().optString("xyy"));
            }
            JSONArray array = result.data().optJSONArray("info");

            // An absent or empty info array leaves the stored user info unchanged, but the event
            // below still fires with the existing user object.
            if (array != null && array.length() != 0) {


                JSONObject data = array.optJSONObject(0);
                if (data != null) {
                    state.account.saveUserInfo(data);
                    state.account.onGetNewUserInfo(data);
                }
            }

            EventBus.getDefault().post(new Account.UserObjectHolder(state.account.userObject));

            int isTestUserFlag = result.data().optInt("is_test_user", 0);
            if (isTestUserFlag == 1) {
                ModuleHub.moduleMain().asyncUploadDb(ShadowApp.context(), null);
            }
        } else {
            state.result = result;
        }
        // user info request done
        state.flags = state.flags & ~1;
        state.dispatchRequest();
    }
}
