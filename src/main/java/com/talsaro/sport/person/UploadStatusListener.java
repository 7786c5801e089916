/*
 * Passes the uploader's callbacks on to the QQ health bind screen: completion reports true, any
 * error reports false, and progress updates are ignored.
 */
package com.talsaro.sport.person;

import com.talsaro.sport.controller.DataUploader;

class UploadStatusListener implements DataUploader.UploadListener {
  final ActivityQQHelathBindStatus activity;

  UploadStatusListener(ActivityQQHelathBindStatus activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(int progress, DataUploader.UploadType type) {
  }

  @Override
  public void onComplete() {
    activity.onResult(true);
  }

  @Override
  public void onError(String type) {
    // The error type string is dropped, and only the failure reaches the activity.
    activity.onResult(false);
  }
}
