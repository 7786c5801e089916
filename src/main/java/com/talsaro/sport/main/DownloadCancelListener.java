/*
 * Dialog callback that clears the JS interface's bDownloading flag on either button, so a
 * dismissed download prompt no longer reports a download in progress.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.widget.DialogClickListener;

class DownloadCancelListener implements DialogClickListener {
    final YDWebJsInterface jsInterface;

    DownloadCancelListener(YDWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onLeftClick() {
        jsInterface.bDownloading = false;
    }

    @Override
    public void onRightClick() {
        jsInterface.bDownloading = false;
    }
}
