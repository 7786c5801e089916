/*
 * Reconnects the bracelet in the background. It asks the shared BraceletManager to disconnect,
 * waits half a second, then asks it to connect, and ignores any failure, so the task always
 * finishes with null.
 */
package com.talsaro.sport.service;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.sport.bracelet.BraceletManager;

class BraceletReconnectTask extends AsyncTask<Void, Void, Void> {

    final YDBraceletService service;

    BraceletReconnectTask(YDBraceletService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            BraceletManager.getInstance().disconnect();
        } catch (Throwable throwable) {

        }

        // This step has its own try, so the connect attempt still runs if disconnect threw.
        try {
            Thread.sleep(500);
            BraceletManager.getInstance().connect();
        } catch (Throwable throwable) {

        }
        return null;
    }
}
