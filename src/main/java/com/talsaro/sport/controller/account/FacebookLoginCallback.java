/*
 * Uses the same success steps as the English login. In addition, when the response has need_avatar
 * equal to 1, the account is told that the Facebook connect succeeded for userId. The open-login
 * listener always receives the result, failures included.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class FacebookLoginCallback implements YDNetWorkBase.YDNetCallBack {
    final Account.OpenLoginListener state;
    final Account account;
    final String userId;
    FacebookLoginCallback(Account account, String userId, Account.OpenLoginListener state) {
        this.account = account;
        this.userId = userId;
        this.state = state;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            account.onEnglishLoginSucc(result);
            account.saveBindInfo(result.data());
            Account.setLoginStatus(true);

            int needhead = result.data().optInt("need_avatar", 0);
            if (needhead == 1) {
                account.onFacebookConnectSucc(userId);
            }
        }

        state.onOpenLoginResult(result);
    }
}
