/*
 * Runs FileUtils.fileUpload on SimpleTask's background path, sending the file to the fixed
 * upload_file endpoint under its own name prefixed with gps_, so track.dat goes up as
 * gps_track.dat.
 */
package com.talsaro.sport.controller.net;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.sport.common.utils.FileUtils;

import java.io.File;

final class GpsFileUploadTask extends SimpleTask {
    final File file;

    GpsFileUploadTask(File file) {
        this.file = file;
    }

    @Override
    protected Object doInBackground() {
        return uploadFile();
    }

    protected Void uploadFile() {
        FileUtils.fileUpload(file.getAbsolutePath(), "https://api.sportapp.example/sport/upload_file", "gps_" + file.getName());
        return null;
    }
}
