/*
 * On a successful photo upload, stores the returned id on the PhotoObject and posts a message with
 * what set to 1 and the id string to the activity's upload handler. Failures send nothing.
 */
package com.talsaro.sport.person;

import android.os.Message;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.yuebase.controller.net.file.PhotoUploadListener;

import java.io.File;

class PersonModifyPhotoUploadListener implements PhotoUploadListener {

    final PersonModifyActivity activity;
    final PhotoObject photo;

    PersonModifyPhotoUploadListener(PersonModifyActivity activity, PhotoObject photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onPhotoUploadFinished(NetResult result, File file, String photoId) {

        if (result.ok()) {
            Message msg = new Message();
            // photoId must be a decimal int string; anything else throws NumberFormatException
            // before the message is sent.
            photo.setPhoto_id(Integer.parseInt(photoId));
            msg.obj = photoId;
            msg.what = 1;
            activity.uploadHandler.sendMessage(msg);
        }

    }
}
