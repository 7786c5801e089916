/*
 * Runs on the UI thread through showNotConnected and sets the top banner to the not-connected
 * message, leaving its visibility unchanged.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.rejoice.huawei.R;

class NotConnectedTextTask implements Runnable {
    final BraceletMainView mainView;

    NotConnectedTextTask(BraceletMainView mainView) {
        this.mainView = mainView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.mainView.topBannerText.setText(R.string.foot_print_view_not_connection);
    }
}
