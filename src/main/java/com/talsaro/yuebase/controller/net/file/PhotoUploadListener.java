/*
 * PhotoUploader calls this from its upload's finish callback; success is read from result.ok(),
 * and photoFile is the same File given to execute.
 */
package com.talsaro.yuebase.controller.net.file;

import com.talsaro.common.net.NetResult;

import java.io.File;

/**
 * Result of one PhotoUploader.execute: photoId is the stored file's key, null on failure.
 */
public interface PhotoUploadListener {
    void onPhotoUploadFinished(NetResult result, File photoFile, String photoId);
}
