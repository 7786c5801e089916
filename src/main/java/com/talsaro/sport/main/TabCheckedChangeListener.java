/*
 * Passes every radio group selection change to the tab activity's switchTab, along with the id of
 * the checked button.
 */
package com.talsaro.sport.main;

import android.widget.RadioGroup;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final TabSlimActivity activity;

    TabCheckedChangeListener(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.activity.switchTab(checkedId);
    }
}
