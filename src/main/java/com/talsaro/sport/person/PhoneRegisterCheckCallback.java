/*
 * Handles the check of the new phone number that comes before a code is sent to it. A successful
 * reply shows a warning dialog with the has-register message. Code 9 switches the screen to code
 * entry and sends the code, with ResendCodeCallback taking the reply. Any other failure is
 * toasted.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.PhoneApi;

class PhoneRegisterCheckCallback implements PhoneApi.PhoneUserCallback {
  final PhoneChangeBindActivity activity;

  PhoneRegisterCheckCallback(PhoneChangeBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(NetResult netResult, int status, String msg) {
    activity.dismissProgress();
    if (netResult.ok()) {
      activity.showMessageDialog(activity.getString(R.string.step_detector_engine_warn_tips), activity.getString(R.string.change_bind_phone_has_register));
    } else if (netResult.code() == 9) {
      // code 9: go on and send a verification code to the new number
      activity.userPhoneText.setText(activity.maskPhoneNumber(activity.newPhone));
      activity.newPhoneLayout.setVisibility(View.GONE);
      activity.codeLayout.setVisibility(View.VISIBLE);
      // The code goes to newPhone, the same number whose masked form was just shown.
      PhoneApi.sendPhoneVerifyCode(activity.newPhone, new ResendCodeCallback(this));
    } else {
      activity.showToast(netResult.msg());
    }
  }
}
