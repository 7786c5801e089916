/*
 * The right button of the factory reset dialog restores the band to its factory state; the left
 * button does nothing. For band type 1, the app first clears its own stored target, sleep data and
 * personal-info flag and rewrites two alarms before telling the band. Type 3 only tells the
 * device, and other types do nothing.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.person.db.AlarmDbHelper;
import com.talsaro.sport.person.domain.Alarm;

class FactoryResetDialogListener implements DialogClickListener {
    final DostyleSetting host;

    FactoryResetDialogListener(DostyleSetting host) {
        this.host = host;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        switch (Configs.getInstance().getBandType()) {
            case 1:
                Configs.getInstance().clearSportTarget();
                Configs.getInstance().clearSleepData();
                Configs.getInstance().setPersonInfo(false);
                // Each Alarm gets only state 1 and its clock number, 1 or 2; other fields keep
                // their defaults.
                Alarm alarm1 = new Alarm();
                alarm1.setState(1);
                alarm1.setClock(1);
                Alarm alarm2 = new Alarm();
                alarm2.setState(1);
                alarm2.setClock(2);
                AlarmDbHelper.getInstance(host.getApplicationContext()).updateAlarm(alarm1);
                AlarmDbHelper.getInstance(host.getApplicationContext()).updateAlarm(alarm2);
                BraceletManager.getInstance().restoreFactory();
                break;
            case 3:
                host.braceletDevice.restoreFactory();
                break;
            default:
                break;
        }
    }
}
