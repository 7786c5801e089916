/*
 * Confirm dialog handler for QQ unbind: the right button sends the unbind request with
 * UnbindQqCallback, and the left button does nothing.
 */
package com.talsaro.sport.person;

import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.controller.account.AppInstance;

class UnbindQqDialogListener implements DialogClickListener {
  final ActivitySetting setting;

  UnbindQqDialogListener(ActivitySetting setting) {
    this.setting = setting;
  }

  @Override
  public void onLeftClick() {
  }

  @Override
  public void onRightClick() {
    AppInstance.account().unbindQQ(new UnbindQqCallback(this));
  }
}
