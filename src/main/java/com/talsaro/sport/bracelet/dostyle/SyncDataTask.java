/*
 * Runs the bracelet setup steps on a background thread. It waits one second, prepares the device,
 * waits half a second, configures it, waits again and requests data, about two seconds of waiting
 * in all.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.sport.bracelet.BraceletManager;

class SyncDataTask extends AsyncTask<Void, Void, Void> {
    final BraceletMain main;

    SyncDataTask(BraceletMain braceletMain) {
        this.main = braceletMain;
    }

    protected Void runSyncSteps(Void... params) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Each step swallows its own failure so the later steps still run; an interrupted wait
        // only prints the stack trace and carries on.
        try {
            BraceletManager.getInstance().prepareDevice();
        } catch (Throwable th) {
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            BraceletManager.getInstance().configureDevice();
        } catch (Throwable th) {
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            BraceletManager.getInstance().requestData();
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    @Override // com.litesuits.android.async.AsyncTask
    protected Void doInBackground(Void[] params) {
        return runSyncSteps(params);
    }
}
