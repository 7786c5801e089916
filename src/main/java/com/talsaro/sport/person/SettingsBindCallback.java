/*
 * Reacts to the outcome of a WeChat account bind from settings. Success refreshes the WeChat row.
 * An error shows a dialog titled with the bind-issue string and containing the returned message,
 * and a skip does nothing.
 */
package com.talsaro.sport.person;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.AccountBindCallback;

class SettingsBindCallback implements AccountBindCallback {
  final ActivitySetting setting;

  SettingsBindCallback(ActivitySetting setting) {
    this.setting = setting;
  }

  @Override
  public void onSuccess() {
    setting.refreshWechatItem();
  }

  @Override
  public void onError(String s) {
    SportsDialog.showDlg(setting, setting.getString(R.string.setting_activity_account_bind_issue), s);
  }

  @Override
  public void onSkip() {
  }
}
