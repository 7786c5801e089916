/*
 * Handles the two buttons of the band reset dialog. The left one does nothing; the right one
 * resets the band through the path that matches the configured band type.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.DialogClickListener;

class BandResetDialogListener implements DialogClickListener{
    final DostyleSetting host;

    BandResetDialogListener(DostyleSetting host) {
        super();
        this.host = host;
    }
    @Override
    public void onLeftClick() {
    }
    @Override
    public void onRightClick() {
        // Band types other than 1 and 3 leave the band untouched.
        switch (Configs.getInstance().getBandType()) {
            case 1:
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BraceletManager.getInstance().resetBand();
                break;
            case 3:
                host.braceletDevice.resetBand();
                break;
            default:
                break;
        }
    }
}
