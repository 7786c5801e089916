/*
 * Reports the outcome of a data upload started from the settings screen through showToast2,
 * clearing the syncingData flag on either result.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.imodule.main.UploadDbCallback;

class ReportUploadCallback implements UploadDbCallback {
  final ActivitySetting setting;

  ReportUploadCallback(ActivitySetting setting) {
    this.setting = setting;
  }

  @Override
  public void onUploadDbFinished(NetResult netResult) {
    setting.syncingData = false;
    if (netResult.ok()) {
      setting.showToast2(setting.getString(R.string.person_report_success));
    } else {
      setting.showToast2(setting.getString(R.string.person_report_fail));
    }
  }

  @Override
  public void onProgressUpdate(String text) {
    // Each progress text arrives as a separate toast.
    setting.showToast2(text);
  }
}
