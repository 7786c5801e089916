/*
 * Click handler for a two-item image-source dialog. Item 0 launches the camera so it writes into
 * the interface's fSaveImage file. Item 1 launches the system image picker built by CommFuncs.
 * useCamera only selects the request code, 1005 or 1004 for capture and 1006 or 1003 for picking,
 * so the activity's results can be told apart by caller.
 */
package com.talsaro.sport.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.sport.common.CommFuncs;

class ImagePickDialogListener implements DialogInterface.OnClickListener {
    final YDWebJsInterface jsInterface;
    final boolean useCamera;

    ImagePickDialogListener(YDWebJsInterface YDWebJsInterface, boolean useCamera) {
        this.jsInterface = YDWebJsInterface;
        this.useCamera = useCamera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // EXTRA_OUTPUT makes the camera app write the full image to fSaveImage instead
                    // of returning a thumbnail, and Uri.fromFile gives a file uri for it.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(jsInterface.fSaveImage));
                    if (useCamera) {
                        jsInterface.mActivity.startActivityForResult(intent,
                                1005);
                    } else {
                        jsInterface.mActivity.startActivityForResult(intent,
                                1004);
                    }

                } catch (Throwable throwable) {
                    // Any throw, such as no app handling the intent, is only logged, and the
                    // chosen item then has no visible effect.
                    throwable.printStackTrace();
                }

                break;
            case 1:
                try {
                    if (useCamera) {
                        Intent intent = CommFuncs.getSystemImageIntent();
                        jsInterface.mActivity.startActivityForResult(intent,
                                1006);
                    } else {
                        Intent intent = CommFuncs.getSystemImageIntent();
                        jsInterface.mActivity.startActivityForResult(intent,
                                1003);
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            // Any other which value, including negative button constants, is ignored.
            default:
                break;
        }
    }
}
