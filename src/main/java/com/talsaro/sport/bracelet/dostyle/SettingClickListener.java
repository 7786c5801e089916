/*
 * Routes clicks from the setting screen's rows to DostyleSetting. One instance can serve every
 * row, since the clicked view's id picks which host method runs. Each of the fourteen listed ids
 * maps to exactly one method, and the small-alarm row leads to showSleepDialog.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class SettingClickListener implements View.OnClickListener{

    final DostyleSetting host;

    SettingClickListener(DostyleSetting host){
        this.host = host;
    }
    @Override
    public void onClick(View view) {

        // Each case must match the id set on the row's view; a view with any other id falls to
        // default and nothing happens.
        switch (view.getId()) {
            case R.id.setting_call_remind:
                host.toggleCallRemind();
                break;
            case R.id.setting_msg_remind:
                host.toggleMsgRemind();
                break;
            case R.id.setting_lose_alarm:
                host.toggleLoseAlarm();
                break;
            case R.id.setting_device_found:
                host.showFindDevice();
                break;
            case R.id.setting_reset:
                host.showResetDialog();
                break;
            case R.id.setting_change_connect:
                host.showDisconnectDialog();
                break;
            case R.id.setting_about_me:
                host.openAboutMe();
                break;
            case R.id.person_red_tips:
                host.openRedTips();
                break;
            case R.id.person_alarm_normal:
                host.openAlarm();
                break;
            case R.id.person_alarm_small:
                host.showSleepDialog();
                break;
            case R.id.person_ota_update:
                host.checkOta();
                break;
            case R.id.person_sport_target:
                host.openSportTarget();
                break;
            case R.id.person_physical_quality:
                host.openBodyInfo();
                break;
            case R.id.language_switch:
                host.openLanguage();
                break;
            default:
                break;
        }

    }
}
