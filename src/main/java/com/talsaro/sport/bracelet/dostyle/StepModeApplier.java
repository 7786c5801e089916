/*
 * Starts a bracelet data sync for band type 3 only. It chooses the sync argument from
 * BraceletMain's distributionList, which it reaches through the wrapper's main field.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;

class StepModeApplier implements Runnable {
    final BraceletMainWrapper holder;

    StepModeApplier(BraceletMainWrapper braceletMainWrapper) {
        this.holder = braceletMainWrapper;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Configs.getInstance().getBandType() == 3) {
            // A null or empty list syncs with 0, which assumes the control is a BraceletControl.
            if (this.holder.main.distributionList == null || this.holder.main.distributionList.size() == 0) {
                ((BraceletControl) BraceletControlManager.getInstance().getControl()).startDataSync(0);
            } else if (BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
                // Records the first list entry as the last used index. For example, list [4] with
                // last index 2 makes it 4, and the sync then uses 4.
                if (this.holder.main.distributionList != null && this.holder.main.distributionList.size() > 0 && this.holder.main.distributionList.get(0).intValue() != this.holder.main.lastDistributionIndex) {
                    this.holder.main.lastDistributionIndex = this.holder.main.distributionList.get(0).intValue();
                }
                ((BraceletControl) BraceletControlManager.getInstance().getControl()).startDataSync(this.holder.main.distributionList.get(0).intValue());
            }
        }
    }
}
