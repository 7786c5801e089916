/*
 * Routes clicks on the main bracelet screen's controls to BraceletMainView by view id. The
 * run-type label opens the popup menu, the banner sync button shows the reconnect toast and sends
 * its broadcast, and the two guide buttons open the shop page or the device scan. Other ids are
 * ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class BraceletClickListener implements View.OnClickListener {
    final BraceletMainView mainView;

    BraceletClickListener(BraceletMainView mainView) {
        this.mainView = mainView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner_run_type:
                this.mainView.showRunTypeMenu();
                return;
            case R.id.top_banner_tips_sync:
                this.mainView.showReconnectToast();
                return;
            case R.id.bracelet_guide_view_mall:
                this.mainView.openMall();
                return;
            case R.id.bracelet_guide_add:
                this.mainView.openDeviceScan();
                return;
            default:
                return;
        }
    }
}
