/*
 * Turns a version check result into feedback on the international settings screen. A failed
 * request toasts the server message, and a successful check with no newer version toasts the
 * newest-version string. Otherwise the update dialog is shown.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.update.UpdateDialogs;
import com.talsaro.sport.controller.update.VersionUpdater;

class InternationalVersionCheckCallback implements VersionUpdater.UpdateListener {
  final ActivitySettingInternational activity;

  InternationalVersionCheckCallback(ActivitySettingInternational activity) {
    this.activity = activity;
  }

  @Override
  public void onUpdateResult(VersionUpdater updater, NetResult netResult) {
    if (!netResult.ok()) {
      activity.showToast(netResult.msg());
    } else if (!updater.hasNewVersion()) {
      activity.showToast(R.string.setting_activity_newest);
    } else {
      UpdateDialogs.showUpdateDialog(activity, updater);
    }
  }
}
