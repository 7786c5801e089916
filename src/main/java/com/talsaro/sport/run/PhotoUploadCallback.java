/*
 * Reacts to the end of a photo upload started by RunTabView.uploadPhoto: on success it closes the
 * progress dialog and opens the publish page with the returned photo id, otherwise it shows an
 * upload-failed toast.
 */
package com.talsaro.sport.run;

import com.talsaro.common.net.NetResult;
import com.talsaro.yuebase.controller.net.file.PhotoUploadListener;

import java.io.File;

    class PhotoUploadCallback implements PhotoUploadListener {
        
        final RunTabView tabView;
        
        PhotoUploadCallback(RunTabView tabView) {
            super();
            this.tabView = tabView;
        }

        @Override
        public void onPhotoUploadFinished(NetResult result, File photoFile,
                String photo_id) {
            if (result.ok()) {
                tabView.hideProgress();
                tabView.openPublishPage(photo_id);
            } else {
                tabView.showUploadFailed();
            }
        }
    }
