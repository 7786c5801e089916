/*
 * Handles the reply to the first code request. On success it replaces the send-code layout with
 * the phone-and-code input, shows the code row and hides the new-phone row. It then disables
 * resend, starts the countdown and registers the SMS observer. On failure it toasts the message.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class SendCodeCallback implements YDNetWorkBase.YDNetCallBack {
  final PhoneChangeBindActivity activity;

  SendCodeCallback(PhoneChangeBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    activity.dismissProgress();
    if (netResult.ok()) {
      activity.setTitle(activity.getString(R.string.change_bind_phone_input_cord_title));
      activity.resendCodeText.setClickable(false);
      activity.sendCodeLayout.setVisibility(View.GONE);
      activity.inputPhoneAndCodeLayout.setVisibility(View.VISIBLE);
      activity.codeLayout.setVisibility(View.VISIBLE);
      activity.newPhoneLayout.setVisibility(View.GONE);
      activity.startCountdown();
      activity.registerSmsObserver();
    } else {
      activity.showToast(netResult.msg());
    }
  }
}
