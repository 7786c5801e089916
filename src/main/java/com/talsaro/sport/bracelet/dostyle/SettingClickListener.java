package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

/**
 * Routes each settings row click by view id to the matching DostyleSetting handler; unknown ids
 * are ignored.
 */
class SettingClickListener implements View.OnClickListener{

    final DostyleSetting host;

    SettingClickListener(DostyleSetting host){
        this.host = host;
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.setting_call_remind:
                host.onCallRemindClick();
                break;
            case R.id.setting_msg_remind:
                host.onMsgRemindClick();
                break;
            case R.id.setting_lose_alarm:
                host.onLoseAlarmClick();
                break;
            case R.id.setting_device_found:
                host.onDeviceFoundClick();
                break;
            case R.id.setting_reset:
                host.onResetClick();
                break;
            case R.id.setting_change_connect:
                host.onChangeConnectClick();
                break;
            case R.id.setting_about_me:
                host.onAboutMeClick();
                break;
            case R.id.person_red_tips:
                host.onRedTipsClick();
                break;
            case R.id.person_alarm_normal:
                host.onAlarmNormalClick();
                break;
            case R.id.person_alarm_small:
                host.onAlarmSmallClick();
                break;
            case R.id.person_ota_update:
                host.onOtaUpdateClick();
                break;
            case R.id.person_sport_target:
                host.onSportTargetClick();
                break;
            case R.id.person_physical_quality:
                host.onPhysicalQualityClick();
                break;
            case R.id.language_switch:
                host.onLanguageSwitchClick();
                break;
            default:
                break;
        }

    }
}
