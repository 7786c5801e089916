/*
 * Download listener that removes a finished NetFile from the NetFile cache. The result is never
 * checked, so this happens on failure as well as success.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;

class DownloadFinishListener implements NetFile.DownloadListener {
    final WelcomeActivity_ activity;

    DownloadFinishListener(WelcomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onFileDownloadFinished(NetFile file, NetResult result) {
        NetFile.removeFromCache(file);
    }
}
