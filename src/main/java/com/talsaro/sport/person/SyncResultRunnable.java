/*
 * Reports the result of the QQ health data upload. It shows a long toast and hides the progress
 * dialog. On success it also starts a sync, marks it as synced and refreshes the displayed sync
 * time.
 */
package com.talsaro.sport.person;

import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.DataSyncHelper;
import com.talsaro.sport.controller.DataUploader;

class SyncResultRunnable implements Runnable {
  final ActivityQQHelathBindStatus activity;
  final boolean success;

  SyncResultRunnable(ActivityQQHelathBindStatus activity, boolean success) {
    this.activity = activity;
    this.success = success;
  }

  @Override
  public void run() {
    Toast.makeText(activity.getApplicationContext(), success ? activity.getString(R.string.status_bind_health_qq_activity_sync_success) : activity.getString(R.string.status_bind_health_qq_activity_sync_fail), Toast.LENGTH_LONG).show();
    activity.dismissProgressDialog();
    if (success) {
      DataSyncHelper.startSync();
      DataSyncHelper.markSynced();
      activity.refreshSyncTime();
    }
    // The listener is cleared on both outcomes, so this screen stops receiving upload callbacks.
    DataUploader.getInstance().setListener(null);
  }
}
