/*
 * Runs after a head image upload. On success it clears the activity's changed flag, evicts the
 * current user's cached portrait images from the Fresco pipeline so later loads fetch them again,
 * and then saves the rest of the user info. Failures are logged and shown as a toast.
 */
package com.talsaro.sport.person;

import android.net.Uri;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.account.AppInstance;

class PersonModifyHeadUploadCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonModifyActivity activity;

    PersonModifyHeadUploadCallback(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // Reset only on success, so a failed upload leaves the head change still marked.
            activity.headImageChanged = false;
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The small, big and medium portrait URLs are each evicted from the pipeline cache,
            // with the same uid.
            Uri uri = Uri.parse(CommFuncs.getPortraitUrl(AppInstance.uid()));
            imagePipeline.evictFromCache(uri);
            uri = Uri.parse(CommFuncs.getBigPortraitUrl(AppInstance.uid()));
            imagePipeline.evictFromCache(uri);
            uri = Uri.parse(CommFuncs.getMediumPortraitUrl(AppInstance.uid()));
            imagePipeline.evictFromCache(uri);
            // User info is saved only after the head upload succeeds; a failed upload ends the
            // sequence here.
            activity.saveUserInfo();
        } else {
            YDLog.e(PersonModifyActivity.TAG + "upload_head_web:", result.msg());
            Toast.makeText(activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }

}
