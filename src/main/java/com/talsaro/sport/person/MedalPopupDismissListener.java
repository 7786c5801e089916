/*
 * Resets the window alpha to 1.0 when the medal popup opened by MedalGetCallback is dismissed,
 * reversing the 0.7 dim applied when it appeared.
 */
package com.talsaro.sport.person;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MedalPopupDismissListener implements PopupWindow.OnDismissListener {
  final MedalGetCallback owner;

  MedalPopupDismissListener(MedalGetCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    WindowManager.LayoutParams lp = owner.activity.getWindow().getAttributes();
    lp.alpha = 1.0f;
    owner.activity.getWindow().setAttributes(lp);
  }
}
