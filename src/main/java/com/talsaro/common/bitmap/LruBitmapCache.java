/*
 * Stores each NEBitmap in an android.util.LruCache with a retain of its own. When an entry is
 * evicted or replaced, entryRemoved releases that reference, so the Bitmap is recycled once no
 * other holder keeps one. sizes remembers each entry's byte size, because LruCache measures
 * entries again on removal and a recycled Bitmap can no longer be measured.
 */
package com.talsaro.common.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps decoded bitmaps by key, limited by their total size in bytes; the least recently used
 * ones are dropped first. The cache holds its own reference to every entry (see NEBitmap).
 */
public class LruBitmapCache<K> {
    private final LruCache<K, NEBitmap> cache;
    private boolean releaseRemoved = true;
    /**
     * Keyed by instance. The recorded size lets sizeOf return the same number on removal as it did
     * on insertion, even after the Bitmap was recycled, which keeps LruCache's running total
     * correct.
     */
    private final Map<NEBitmap, Integer> sizes = new IdentityHashMap<>();

    /**
     * @param maxBytes total pixel bytes kept before old entries are dropped.
     */
    public LruBitmapCache(int maxBytes) {
        cache = new LruCache<K, NEBitmap>(maxBytes) {
            @Override
            protected int sizeOf(K key, NEBitmap value) {
                Bitmap bmp = value.bitmap();
                if (bmp == null) {
                    Integer known = sizes.get(value);
                    return known == null ? 1 : known;
                }
                // Row bytes times height: a 100×100 ARGB_8888 Bitmap has rows of 400 bytes, so it
                // counts as 40,000. The minimum of 1 keeps even an empty Bitmap in the count.
                int size = Math.max(1, bmp.getRowBytes() * bmp.getHeight());
                sizes.put(value, size);
                return size;
            }

            @Override
            protected void entryRemoved(boolean evicted, K key, NEBitmap oldValue, NEBitmap newValue) {
                // The size is forgotten only when the old value is no longer stored under any
                // other key.
                if (oldValue != newValue && !cache.snapshot().containsValue(oldValue)) {
                    sizes.remove(oldValue);
                }
                // An evicted entry is always released; an explicitly removed one only when
                // releaseRemoved is set; a value replaced by itself is never released.
                if (oldValue != newValue && (evicted || releaseRemoved)) {
                    oldValue.release();
                }
            }
        };
    }

    /**
     * The cached entry (the cache keeps its reference), or null. An entry whose bitmap was
     * recycled is dropped and null returned.
     */
    public synchronized NEBitmap get(K key) {
        if (key == null) {
            return null;
        }
        NEBitmap bitmap = cache.get(key);
        // An entry whose Bitmap was recycled elsewhere is removed and its reference released, so
        // later calls miss cleanly.
        if (bitmap != null && bitmap.bitmap() == null) {
            removeByKey(key, true);
            return null;
        }
        return bitmap;
    }

    /**
     * Stores bitmap under key with a reference of the cache's own; the caller keeps its own
     * reference. Null keys, null entries and entries without a bitmap are not stored.
     */
    public synchronized void put(K key, NEBitmap bitmap) {
        if (key == null || bitmap == null || bitmap.bitmap() == null) {
            return;
        }
        // Returning early when the same instance is already stored avoids a second retain that
        // nothing would release.
        if (cache.get(key) == bitmap) {
            return;
        }
        // retain comes before the put; if a different bitmap was stored under key, LruCache calls
        // entryRemoved for it, and that releases the old one.
        cache.put(key, bitmap.retain());
    }

    /**
     * Drops the entry for key. With release false the cache's reference is handed to nobody and
     * the bitmap stays usable for whoever still shows it.
     */
    public synchronized void removeByKey(K key, boolean release) {
        if (key == null) {
            return;
        }
        // entryRemoved reads this flag while cache.remove runs; finally restores it, so later
        // evictions and replacements release again.
        releaseRemoved = release;
        try {
            cache.remove(key);
        } finally {
            releaseRemoved = true;
        }
    }
}
