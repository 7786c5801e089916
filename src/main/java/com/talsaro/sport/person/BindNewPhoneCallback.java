/*
 * Handles the reply after the code sent to the new number is checked. On success it resets the
 * resend state and sends a second request that writes the new number to the profile, with
 * BindPhoneFinishCallback handling that reply. On failure it shows the server message.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.PhoneApi;

class BindNewPhoneCallback implements YDNetWorkBase.YDNetCallBack {
  final PhoneChangeBindActivity activity;

  BindNewPhoneCallback(PhoneChangeBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    activity.dismissProgress();
    if (netResult.ok()) {
      activity.resetResendState();
      // The nick comes from the account user object and is sent along with the new number.
      PhoneApi.modifyPhoneInfo(activity.newPhone, AppInstance.account().getUserObject().getNick(), new BindPhoneFinishCallback(this));
    } else {
      // codes -52 and -102 are shown as a toast, all others in a dialog
      if (netResult.code() != -52 && netResult.code() != -102) {
        activity.showMessageDialog(activity.getString(R.string.step_detector_engine_warn_tips), netResult.msg());
      } else {
        activity.showToast(netResult.msg());
      }
    }
  }
}
