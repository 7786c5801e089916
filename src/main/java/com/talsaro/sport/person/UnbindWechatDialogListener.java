/*
 * Confirm dialog handler for WeChat unbind: the right button sends the unbind request with
 * UnbindWechatCallback, and the left button does nothing.
 */
package com.talsaro.sport.person;

import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.controller.account.AppInstance;

class UnbindWechatDialogListener implements DialogClickListener {
  final ActivitySetting setting;

  UnbindWechatDialogListener(ActivitySetting setting) {
    this.setting = setting;
  }

  @Override
  public void onLeftClick() {
  }

  @Override
  public void onRightClick() {
    AppInstance.account().unbindWechat(new UnbindWechatCallback(this));
  }
}
