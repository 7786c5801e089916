/*
 * Shows download progress on the device control screen: each progress callback sets the status
 * text to the black_60 colour and to the loading string, then "...", then the percent, e.g. ending
 * in "...42%".
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.common.net.file.NetFile;
import com.talsaro.rejoice.huawei.R;

class FileDownloadListener implements NetFile.DownloadProgressListener {

    final DeviceControlActivity activity;

    FileDownloadListener(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileDownloadProgressChanged(NetFile sender, int percent) {
        activity.statusText.setTextColor(activity.getResources().getColor(R.color.black_60));
        activity.statusText.setText(activity.getString(R.string.loading) + "..." + percent + "%");
    }

}
