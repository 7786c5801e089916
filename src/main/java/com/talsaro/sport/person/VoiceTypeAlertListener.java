/*
 * Applies a voice type picked in an alert dialog on the international settings screen by
 * converting the action to a VoiceType and saving it.
 */
package com.talsaro.sport.person;

import com.talsaro.sport.controller.VoicePrefs;
import com.talsaro.sport.controller.VoiceType;
import com.talsaro.sport.ui.widget.dlg.DlgAlertHelper;

class VoiceTypeAlertListener implements DlgAlertHelper.OnAlertActionClickedListener {
  final ActivitySettingInternational activity;

  VoiceTypeAlertListener(ActivitySettingInternational activity) {
    this.activity = activity;
  }

  @Override
  public void onActionClicked(int action) {
    // An action of -100 leaves the saved voice type as it is.
    if (-100 == action) return;
    if (VoicePrefs.setVoiceType(VoiceType.valueOf(action))) {
      activity.doNothing();
    }
  }
}
