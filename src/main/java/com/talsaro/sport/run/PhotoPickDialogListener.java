/*
 * Handles the photo-source choice from RunTabView's pick dialog, where whichButton is the index of
 * the tapped item: 0 starts the camera, 1 opens the image picker and 2 goes straight to the
 * publish page. The camera and album choices start activities for a result on the tab view's
 * hosting activity, under request codes 1000 and albumRequestCode.
 */
package com.talsaro.sport.run;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.sport.common.CommFuncs;

    class PhotoPickDialogListener implements
            DialogInterface.OnClickListener {
        
        final RunTabView tabView;
        
        PhotoPickDialogListener(RunTabView tabView) {
            super();
            this.tabView = tabView;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton) {
                case 0:
                    // A fresh temp file is prepared first so the camera's full-size output,
                    // requested through EXTRA_OUTPUT, lands at the path that handleImageResult
                    // later reads.
                    tabView.resetTempPicFile();
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tabView.tempPicFile));
                    ((Activity) tabView.getContext()).startActivityForResult(cameraIntent, 1000);
                    break;
                case 1:
                    Intent albumIntent = CommFuncs.getSystemImageIntent();
                    ((Activity)tabView.getContext()).startActivityForResult(albumIntent, RunTabView.albumRequestCode);
                    break;
                case 2:
                    // publish without a photo
                    tabView.openPublishPage("0");
                    break;
                default:
                    break;
            }
        }
    }
