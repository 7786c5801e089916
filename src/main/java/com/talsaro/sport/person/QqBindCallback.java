/*
 * Reacts to the outcome of a QQ account bind started from settings. Success opens the QQ health
 * bind status screen and refreshes the QQ row. An error shows the message in a dialog, and a skip
 * does nothing.
 */
package com.talsaro.sport.person;

import android.content.Intent;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.AccountBindCallback;

class QqBindCallback implements AccountBindCallback {
  final ActivitySetting setting;

  QqBindCallback(ActivitySetting setting) {
    this.setting = setting;
  }

  @Override
  public void onSuccess() {
    Intent intent = new Intent(setting, ActivityQQHelathBindStatus.class);
    setting.startActivity(intent);
    setting.refreshQqItem();
  }

  @Override
  public void onError(String s) {
    SportsDialog.showDlg(setting, setting.getString(R.string.setting_activity_account_bind_issue), s);
  }

  @Override
  public void onSkip() {
  }
}
