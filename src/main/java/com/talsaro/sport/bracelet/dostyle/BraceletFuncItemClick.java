/*
 * Routes taps on the bracelet function popup by item number; numbers other than 1, 2 and 3 are
 * ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.widget.BraceletFuncPopup;

class BraceletFuncItemClick implements BraceletFuncPopup.OnItemClick {
    final BraceletMain main;

    BraceletFuncItemClick(BraceletMain braceletMain) {
        this.main = braceletMain;
    }

    @Override // com.talsaro.sport.common.widget.BraceletFuncPopup.OnItemClick
    public void onItemClick(int i) {
        switch (i) {
            case 1:
                // Item 1 clears the flag before refreshData runs, so the refresh sees it as false.
                this.main.isDistributionFirst = false;
                this.main.braceletView.refreshData();
                return;
            case 2:
                Intent intent = new Intent();
                // Uses the static BraceletMain.instance as the intent's context, so that instance
                // must already be set.
                intent.setClass(BraceletMain.instance, DostyleSetting.class);
                this.main.startActivity(intent);
                return;
            case 3:
                ((BraceletControl) BraceletControlManager.getInstance().getControl()).startDataSync(0);
                return;
            default:
                return;
        }
    }
}
