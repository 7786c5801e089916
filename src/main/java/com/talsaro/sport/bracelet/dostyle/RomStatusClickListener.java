/*
 * Forwards clicks on the ROM status view to the device control activity; other view ids are
 * ignored.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class RomStatusClickListener implements View.OnClickListener {

    final DeviceControlActivity activity;

    RomStatusClickListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rom_status:
                activity.onRomStatusClick();
                break;
        }
    }
}
