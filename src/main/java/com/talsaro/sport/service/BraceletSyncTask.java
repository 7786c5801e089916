/*
 * Brings the bracelet up to date in one background pass. It sends the phone's current local time,
 * waits, asks BraceletManager to refresh the device, and, for a logged-in user whose name is not
 * yet marked as sent, waits again and writes the user's nickname to the device. Each step has its
 * own try, so a failure in one does not stop the next.
 */
package com.talsaro.sport.service;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;

import java.util.Calendar;

class BraceletSyncTask extends AsyncTask<Void, Void, Void> {

    final YDBraceletService service;

    BraceletSyncTask(YDBraceletService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            long milliSeconds = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            // Calendar.MONTH counts from 0, hence the +1: March gives 2 and is sent as 3. The year
            // stays an int; the other fields fit in a byte.
            BraceletManager.getInstance().syncTime(calendar.get(Calendar.YEAR),
                    (byte) (calendar.get(Calendar.MONTH) + 1),
                    (byte) calendar.get(Calendar.DAY_OF_MONTH),
                    (byte) calendar.get(Calendar.HOUR_OF_DAY),
                    (byte) calendar.get(Calendar.MINUTE),
                    (byte) calendar.get(Calendar.SECOND));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // 刷新设备信息
        try {
            // The one-second pause keeps the refresh from following the time sync immediately.
            Thread.sleep(1000);
            BraceletManager.getInstance().refreshDevice();
        } catch (Throwable throwable) {

        }

        // 设置用户名
        if (AppInstance.account().hasLogin() && !Configs.getInstance().isBraceletNameUpdated()) {
            // The update flag is set only after setDeviceName returns normally. If the write
            // throws, the flag stays unset and the next run tries again.
            try {
                Thread.sleep(1000);
                BraceletManager.getInstance().setDeviceName(Configs.getInstance().getUserNick());
                Configs.getInstance().setBraceletNameUpdateFlag();
            } catch (Throwable throwable) {

            }
        }
        return null;
    }
}
