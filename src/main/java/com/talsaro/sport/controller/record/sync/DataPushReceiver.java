/*
 * Broadcast receiver that, on any intent it receives, asks its DataPushMgr to try pushing records
 * (passing false) and then logs the attempt.
 */
package com.talsaro.sport.controller.record.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.common.YDLog;

class DataPushReceiver extends BroadcastReceiver
{
    final DataPushMgr pushMgr;
    DataPushReceiver(DataPushMgr mgr)
    {
        pushMgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        pushMgr.tryPushRecord(false);
        YDLog.e("DataPushMgr", " onReceive tryPushRecord");
    }
}
