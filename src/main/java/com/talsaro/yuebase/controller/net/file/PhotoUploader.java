/*
 * execute cancels any running upload and builds a FileUploader for the configured host plus the
 * upload path, sending the signed-in user id and the source as form parameters. It keeps that
 * uploader in a field until its callback clears it. The callback turns the FileUploader result
 * into one listener call and passes the key only when the result is ok. cancel() stops whatever is
 * kept in the field.
 */
package com.talsaro.yuebase.controller.net.file;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.FileUploader;

import java.io.File;

/**
 * Uploads one photo for the signed-in user, tagged with its source ("user_photo", "topic",
 * "shuiyin", a web page's source): the app's file service answers the key the file is stored
 * under, which is the photo id the listener receives. One upload at a time; a new execute
 * cancels the one before.
 */
public class PhotoUploader implements CancelAble {

    private static final String kUploadPath = "/v2/app/file/upload_file";

    /**
     * The running upload, or null when none runs; execute, cancel and the finish callback all read
     * or clear it.
     */
    private FileUploader uploader;

    public void execute(final File photo, String source, final PhotoUploadListener listener) {
        // Cancelling first keeps at most one FileUploader in the field at a time.
        cancel();
        if (listener instanceof PhotoUploadProgressListener) {
            ((PhotoUploadProgressListener) listener).onProgressUpdate(0);
        }
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "source", source);
        uploader = new FileUploader(Configs.getInstance().getHostUrl() + kUploadPath, "file", photo.getName(),
                photo, params, new FileUploader.UploadCallback() {
            @Override
            public void onUploadFinished(NetResult results, String key) {
                // Cleared before the listener runs, so a cancel() after completion has nothing to
                // cancel.
                uploader = null;
                if (results.ok() && listener instanceof PhotoUploadProgressListener) {
                    ((PhotoUploadProgressListener) listener).onProgressUpdate(100);
                }
                if (listener != null) {
                    // A failed result gives a null photo id even when a key came back.
                    listener.onPhotoUploadFinished(results, photo, results.ok() ? key : null);
                }
            }
        });
        // The uploader is stored in the field before it starts, so a cancel() made right after
        // execute can reach it.
        uploader.start();
    }

    @Override
    public void cancel() {
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
    }
}
