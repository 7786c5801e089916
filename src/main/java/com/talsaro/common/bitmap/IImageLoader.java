/*
 * loadBitmap takes a file path and returns the decoded Bitmap; each implementation decides its
 * size and format.
 */
package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

/**
 * Decodes an image file in its own way (size limit, pixel format); runs off the UI thread.
 */
public interface IImageLoader {
    Bitmap loadBitmap(String path);
}
