/*
 * Handles the reply after a code is sent to the new number. Success sets the flow to step 3,
 * retitles the screen for code entry, disables the resend link, starts the countdown and registers
 * the SMS observer. Failure toasts the message.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class ResendCodeCallback implements YDNetWorkBase.YDNetCallBack {
  final PhoneRegisterCheckCallback owner;

  ResendCodeCallback(PhoneRegisterCheckCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    if (netResult.ok()) {
      owner.activity.step = 3;
      owner.activity.setTitle(owner.activity.getString(R.string.change_bind_phone_input_cord_title));
      owner.activity.resendCodeText.setClickable(false);
      owner.activity.startCountdown();
      owner.activity.registerSmsObserver();
    } else {
      owner.activity.showToast(netResult.msg());
    }
  }
}
