/*
 * The upload reports step text through onProgressUpdate and its final NetResult through
 * onUploadDbFinished.
 */
package com.talsaro.yuebase.imodule.main;

import com.talsaro.common.net.NetResult;

/**
 * Result of IModuleMain.asyncUploadDb.
 */
public interface UploadDbCallback {
    void onUploadDbFinished(NetResult result);

    /**
     * A step of the upload, as text to show the user.
     */
    void onProgressUpdate(String text);
}
