/*
 * Handles the choose-photo dialog. Item 0 starts the camera writing to the activity's imagePath
 * file, and item 1 opens the system image picker; both clear the camera file first and print any
 * failure instead of crashing.
 */
package com.talsaro.sport.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.sport.common.CommFuncs;

import java.io.File;

class PersonModifyPhotoDialogListener implements DialogInterface.OnClickListener {

    final PersonModifyActivity activity;

    PersonModifyPhotoDialogListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                try {
                    activity.clearCameraFile();
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri uri = Uri.fromFile(new File(activity.imagePath));
                    // EXTRA_OUTPUT makes the camera save the full image to imagePath instead of
                    // returning a thumbnail in the result.
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 1000 marks camera results, while 1002 marks picker results when
                    // the activity receives them.
                    activity.startActivityForResult(openCameraIntent, 1000);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            break;
            case 1: {
                try {
                    activity.clearCameraFile();
                    Intent intent = CommFuncs.getSystemImageIntent();
                    activity.startActivityForResult(intent, 1002);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }
}
