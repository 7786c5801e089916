// Stand-in for Umeng's UMScrShotController: takes a screenshot through the adapter it was given.
package com.umeng.scrshot;

import android.graphics.Bitmap;

import com.umeng.scrshot.adapter.UMAppAdapter;

public class UMScrShotController {
    private static UMScrShotController instance;

    private UMAppAdapter adapter;

    private UMScrShotController() {
    }

    public static UMScrShotController getInstance() {
        if (instance == null) instance = new UMScrShotController();
        return instance;
    }

    public void setScrShotAdapter(UMAppAdapter adapter) {
        this.adapter = adapter;
    }

    /** Null when no adapter was set. */
    public Bitmap takeScreenShot() {
        return adapter != null ? adapter.getBitmap() : null;
    }
}
