/*
 * Turns the chosen dialog label into a voice type code through the settings screen. Only when that
 * code differs from the stored type does it save the code and refresh the voice row.
 */
package com.talsaro.sport.person;

import android.content.DialogInterface;

import com.talsaro.sport.common.Configs;

class VoiceTypeClickListener implements DialogInterface.OnClickListener {
  final ActivitySetting setting;
  final String[] names;

  VoiceTypeClickListener(ActivitySetting setting, String[] names) {
    this.setting = setting;
    this.names = names;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int type = Configs.getInstance().getVoiceType();
    int target = setting.parseVoiceType(names[which]);
    // Picking the current type skips both the write and the refresh.
    if (type != target) {
      Configs.getInstance().setVoiceType(target);
      setting.refreshVoiceTypeItem();
    }
  }
}
