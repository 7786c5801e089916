/*
 * Handles the check of the code sent to the current number. On success the flow moves to step 2
 * with the change-phone title, hiding the code row, showing the new-number row and resetting the
 * resend state. On failure the message is shown by toast or by dialog, depending on the code.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class VerifyOldPhoneCallback implements YDNetWorkBase.YDNetCallBack {
  final PhoneChangeBindActivity activity;

  VerifyOldPhoneCallback(PhoneChangeBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    activity.dismissProgress();
    if (netResult.ok()) {
      activity.setTitle(activity.getString(R.string.change_bind_phone_change_phone));
      activity.step = 2;
      activity.codeLayout.setVisibility(View.GONE);
      activity.newPhoneLayout.setVisibility(View.VISIBLE);
      activity.resetResendState();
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
