/*
 * A lazily created singleton maps resource ids to NEBitmaps. Only successful decodes are stored,
 * each holding the creator's single reference, which this class never releases.
 */
package com.talsaro.common.bitmap;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Shares one decoded bitmap per drawable resource (loading images, emoticons). Entries are kept
 * for the life of the process, so callers may use the returned bitmap without releasing it.
 */
public class ResBitmapCache {
    private static ResBitmapCache sInstance;

    private final HashMap<Integer, NEBitmap> bitmaps = new HashMap<Integer, NEBitmap>();

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ResBitmapCache instance() {
        if (sInstance == null) {
            sInstance = new ResBitmapCache();
        }
        return sInstance;
    }

    /**
     * The shared bitmap for resId, decoded on first use (on the calling thread). A resource that
     * cannot be decoded gives an NEBitmap whose bitmap() is null, and is tried again next time.
     */
    public synchronized NEBitmap loadRes(Resources res, int resId) {
        NEBitmap bitmap = bitmaps.get(resId);
        // An entry whose Bitmap was recycled elsewhere is decoded again, and the new entry
        // replaces it.
        if (bitmap != null && bitmap.bitmap() != null) {
            return bitmap;
        }
        // decodeResource returns null when the resource cannot be decoded, which leaves the
        // NEBitmap empty and nothing stored.
        bitmap = new NEBitmap(BitmapFactory.decodeResource(res, resId));
        if (bitmap.bitmap() != null) {
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
