/*
 * Two callbacks, one for a successful upload and one for a failed upload.
 */
package com.talsaro.sport.controller.record.sync;

/**
 * Told how an upload of local records ended.
 */
public interface DataUploadListener {
    void onUploadSuccess();

    void onUploadFail();
}
