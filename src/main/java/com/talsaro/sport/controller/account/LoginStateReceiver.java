/*
 * Reacts to the login and logout broadcasts. For either action it first clears the language cache,
 * then updates the account state and the user id reported to YDStatistics.
 */
package com.talsaro.sport.controller.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.controller.UserInstance;
import com.talsaro.yue.statistics.YDStatistics;

final class LoginStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        AppInstance.cleanLanguageCache();

        // Logout is matched case-sensitively and login case-insensitively; an unmatched action
        // only clears the cache.
        if (action.equals("yd_action_logout")) {
            AppInstance.onLogout();

            YDStatistics.setUserId("-1");

        } else if ("yd_action_login".equalsIgnoreCase(action)) {
            AppInstance.sAccount = null;

            UserInstance.onLogin(false);

            YDStatistics.setUserId(AppInstance.uidStr());
        }
    }
}
