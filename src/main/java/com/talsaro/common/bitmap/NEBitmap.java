/*
 * refCount starts at 1 for the creator; retain and release change it under the instance lock, and
 * reaching 0 recycles the Bitmap once.
 */
package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

/**
 * A reference-counted Bitmap. The creator holds the first reference; each holder that keeps it
 * (a cache, an NEImageView) takes one more and gives it back with release(). When the last
 * reference is released the Bitmap is recycled and bitmap() returns null.
 */
public class NEBitmap {
    private Bitmap bitmap;
    private int refCount = 1;

    public NEBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The wrapped Bitmap, or null when there was none or it has been recycled.
     */
    public synchronized Bitmap bitmap() {
        // Also catches a Bitmap recycled directly rather than through release, and forgets it so
        // later calls see null too.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Takes one more reference. A bitmap already freed stays freed.
     */
    public synchronized NEBitmap retain() {
        // Once the count has reached 0 it stays 0: a retain after the last release returns this
        // without bringing the bitmap back.
        if (refCount > 0) {
            ++refCount;
        }
        return this;
    }

    public synchronized void release() {
        // Releases beyond zero are ignored: with a count of 1, the first release recycles and the
        // second does nothing.
        if (refCount <= 0) {
            return;
        }
        if (--refCount == 0) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }
}
