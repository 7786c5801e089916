/*
 * An image whose decoded bitmaps, from both the synchronous and the background path, are made
 * round before they are wrapped. The cache therefore holds only the rounded form, so a plain
 * NetImage sharing that cache and path would get round bitmaps too.
 */
package com.talsaro.common.net.file;

import android.graphics.Bitmap;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;

import java.io.File;

public class RoundNetImage extends NetImage {

    public RoundNetImage(String url, File file) {
        super(url, file);
    }

    public RoundNetImage(String url, File file, LruBitmapCache<String> bitmapCache, IImageLoader imageLoader) {
        super(url, file, bitmapCache, imageLoader);
    }

    public RoundNetImage(String url, File file, IImageLoader imageLoader) {
        super(url, file, imageLoader);
    }

    @Override
    protected NEBitmap progressBitmap(Bitmap bitmap) {
        return new NEBitmap(ImageUtil.toRoundBitmap(bitmap, true));

    }
}
