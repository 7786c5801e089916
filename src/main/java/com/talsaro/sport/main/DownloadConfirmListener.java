/*
 * Dialog callback for a download prompt that keeps the url and fileName given when the dialog was
 * built. The left button clears bDownloading, and the right button passes both values to
 * downloadFile.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.widget.DialogClickListener;

class DownloadConfirmListener implements DialogClickListener {
    final YDWebJsInterface jsInterface;
    final String url;
    final String fileName;

    DownloadConfirmListener(YDWebJsInterface jsInterface, String url, String fileName) {
        this.jsInterface = jsInterface;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onLeftClick() {
        jsInterface.bDownloading = false;
    }

    @Override
    public void onRightClick() {
        // bDownloading is not cleared on this path and keeps whatever value it had when the dialog
        // opened.
        jsInterface.downloadFile(url, fileName);
    }
}
