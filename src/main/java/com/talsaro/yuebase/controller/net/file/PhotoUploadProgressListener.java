/*
 * PhotoUploader finds this subtype with instanceof and reports 0 when an upload starts and 100
 * only when it succeeds.
 */
package com.talsaro.yuebase.controller.net.file;

/**
 * A PhotoUploadListener that is also told the upload's progress, 0 to 100.
 */
public interface PhotoUploadProgressListener extends PhotoUploadListener {
    void onProgressUpdate(int progress);
}
