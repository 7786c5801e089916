/*
 * An image whose decoded bitmaps get rounded corners with a fixed radius before they are wrapped
 * and cached.
 */
package com.talsaro.common.net.file;

import android.graphics.Bitmap;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;

import java.io.File;

public class RoundRectNetImage extends NetImage {

    /**
     * Set after super() returns, which is early enough because progressBitmap runs only when an
     * image is decoded, never from the constructors.
     */
    private float radius;

    public RoundRectNetImage(String url, File file, float radius) {
        super(url, file);
        this.radius = radius;
    }

    public RoundRectNetImage(String url, File file, float radius, LruBitmapCache<String> bitmapCache, IImageLoader imageLoader) {
        super(url, file, bitmapCache, imageLoader);
        this.radius = radius;
    }

    public RoundRectNetImage(String url, File file, float radius, IImageLoader imageLoader) {
        super(url, file, imageLoader);
        this.radius = radius;
    }

    @Override
    protected NEBitmap progressBitmap(Bitmap bitmap) {
        return new NEBitmap(ImageUtil.createRoundRecFImage(bitmap,radius,true));

    }


}
