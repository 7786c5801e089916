/*
 * Ends the phone rebind flow once the profile update returns. On success it stores the new number
 * on the account, refreshes user info, returns RESULT_OK to the caller and closes the screen. On
 * failure it toasts the server message.
 */
package com.talsaro.sport.person;

import android.app.Activity;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;

class BindPhoneFinishCallback implements YDNetWorkBase.YDNetCallBack {
  final BindNewPhoneCallback owner;

  BindPhoneFinishCallback(BindNewPhoneCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    owner.activity.dismissProgress();
    if (netResult.ok()) {
      owner.activity.showToast(owner.activity.getString(R.string.change_bind_phone_success));
      AppInstance.account().setPhoneNum(owner.activity.newPhone);
      AppInstance.account().refreshAccountUserInfo();
      owner.activity.setResult(Activity.RESULT_OK);
      owner.activity.finish();
    } else {
      owner.activity.showToast(netResult.msg());
    }
  }
}
