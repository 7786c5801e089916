/*
 * Shows the result of the QQ unbind request sent from the settings confirm dialog. Success gives a
 * short toast and refreshes the QQ row. Failure gives the server message as a short toast.
 */
package com.talsaro.sport.person;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class UnbindQqCallback implements YDNetWorkBase.YDNetCallBack {
  final UnbindQqDialogListener owner;

  UnbindQqCallback(UnbindQqDialogListener owner) {
    this.owner = owner;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    if (netResult.ok()) {
      Toast.makeText(owner.setting, R.string.setting_activity_unbind_success, Toast.LENGTH_SHORT).show();
      owner.setting.refreshQqItem();
    } else {
      Toast.makeText(owner.setting, netResult.msg(), Toast.LENGTH_SHORT).show();
    }
  }
}
