/*
 * Relays upload and download broadcasts to the activity's GroupRunView by matching the intent
 * action against the activity's six action constants and calling the matching notify method; other
 * actions are ignored. The activity registers it in initData for exactly these actions and
 * unregisters it in onDestroy.
 */
package com.talsaro.sport.activity.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;

import java.io.File;

class WebActionReceiver  extends  BroadcastReceiver{
    final WebActivityDetail_ detail;

    WebActionReceiver(WebActivityDetail_ detail) {
        this.detail = detail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are dropped while the activity has no web view yet.
        if (detail.webContainer == null)
            return;
        String action = intent.getAction();
        YDLog.i(detail.tag,"receive action:"+action);
        if (action.equals(detail.ACTION_UPLOAD_START)) {
            detail.webContainer.notifyUploadStart();
        } else if (action.equals(detail.ACTION_UPLOAD_PROGRESS)) {
            int progress = intent.getIntExtra("progress", 0);
            detail.webContainer.notifyUploadProgress(progress);
        } else if (action.equals(detail.ACTION_UPLOAD_SUCCESS)) {
            String photoId = intent.getStringExtra("photo_id");
            detail.webContainer.notifyUploadSuccess(photoId);
            // Success and failure both end an upload, so both remove the file at the stored upload
            // path; failure reports code -1 with an empty message.
            detail.deleteFile(new File(Configs.getInstance().getWebUploadFilePath()));
        } else if (action.equals(detail.ACTION_UPLOAD_FAIL)) {
            detail.webContainer.notifyUploadFail(-1, "");
            detail.deleteFile(new File(Configs.getInstance().getWebUploadFilePath()));
        } else if (action.equals(detail.ACTION_DOWNLOAD_START)) {
            detail.webContainer.notifyDownloadStart();
        } else if (action.equals(detail.ACTION_DOWNLOAD_END)) {
            detail.webContainer.notifyDownloadFinish();
        }
    }
}
