/*
 * Runs on the UI thread through showLoading. It makes the loading panel visible and sets its text
 * to the sync-start message, leaving syncing and the timer untouched.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

class ShowLoadingTask implements Runnable {
    final BraceletMainView mainView;

    ShowLoadingTask(BraceletMainView mainView) {
        this.mainView = mainView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.mainView.loadDeviceLayout.setVisibility(0);
        ((TextView) this.mainView.loadDeviceLayout.findViewById(R.id.textView1)).setText(this.mainView.context.getString(R.string.jd_sync_data_start));
    }
}
