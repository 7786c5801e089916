/*
 * Turns PhotoUploader callbacks into broadcasts using the detail activity's action strings. Each
 * progress update carries an int "progress" extra. A finished upload sends the success action with
 * "photo_id" when result.ok(), and otherwise the fail action with no extras. WebActionReceiver
 * turns these back into calls on the web view.
 */
package com.talsaro.sport.activity.list;

import android.content.Intent;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.controller.net.file.PhotoUploadProgressListener;

import java.io.File;

class UploadProgressHandler implements PhotoUploadProgressListener {
    final WebActivityDetail_ activity;

    UploadProgressHandler(WebActivityDetail_ activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(int progress) {
        Intent intent = new Intent(activity.ACTION_UPLOAD_PROGRESS);
        intent.putExtra("progress", progress);
        activity.sendBroadcast(intent);


    }

    @Override
    public void onPhotoUploadFinished(NetResult result, File photoFile, String photoId) {
        if (result.ok()) {
            Intent intent = new Intent(activity.ACTION_UPLOAD_SUCCESS);
            intent.putExtra("photo_id", photoId);
            activity.sendBroadcast(intent);
        } else {
            activity.sendBroadcast(new Intent(activity.ACTION_UPLOAD_FAIL));
        }
    }
}
