/*
 * Receives the result of a database upload started from the international settings screen and
 * reports it by toast.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.imodule.main.UploadDbCallback;

class InternationalReportUploadCallback implements UploadDbCallback {
  final ActivitySettingInternational activity;

  InternationalReportUploadCallback(ActivitySettingInternational activity) {
    this.activity = activity;
  }

  @Override
  public void onUploadDbFinished(NetResult netResult) {
    // The flag is cleared on both outcomes, before the toast is shown.
    activity.uploading = false;
    if (netResult.ok()) {
      activity.showToast(activity.getString(R.string.person_report_success));
    } else {
      activity.showToast(activity.getString(R.string.person_report_fail));
    }
  }

  @Override
  public void onProgressUpdate(String text) {
    // Each piece of progress text appears as its own toast, one per update.
    activity.showToast(text);
  }
}
