/*
 * Handles the reply to the day-aim request sent by UserDayGoalAndReward.tryRefresh and writes
 * straight into the owner's package-private fields. On success it parses the reply into todayAim.
 * It answers the waiting callback once, then persists and notifies.
 */
package com.talsaro.yuebase.controller.day_sport;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.run.domain.RunAim;

import java.text.SimpleDateFormat;
import java.util.Date;

class AimRequestCallback implements YDNetWorkBase.YDNetCallBack {

    final UserDayGoalAndReward owner;

    AimRequestCallback(UserDayGoalAndReward owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Cleared first, on success or failure, so tryRefresh can send a new request.
        owner.pendingCall = null;
        if (result.ok()) {
            if (null == owner.todayAim) {
                owner.todayAim = new RunAim();
            }

            owner.todayAim.parseJson(result.data());
            // Compares the reply's day_id with today as yyyyMMdd. On a mismatch it falls back to
            // the stored aim, or a fresh one.
            if (!new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())).equals(owner.todayAim.day_id)) {
                owner.todayAim = owner.loadTodayAim();
            }
        }

        if (null != owner.callback) {
            owner.callback.onYDNetWorkCallback(result.code(), result.msg(), owner.todayAim, null);
            owner.callback = null;
        }

        if (result.ok()) {
            owner.persistAndNotify();
        }
    }
}
