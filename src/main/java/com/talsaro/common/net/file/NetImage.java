/*
 * Adds bitmap loading on top of the download. A local file is decoded either on the calling thread
 * through bitmap() or by the background loader through asyncLoadBitmap(). Results go into an
 * optional LRU cache keyed by the file path. Both decode paths pass the Bitmap through
 * progressBitmap, which subclasses override to reshape it.
 */
package com.talsaro.common.net.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.AsyncImageLoader;
import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;

import java.io.File;

public class NetImage extends NetFile implements AsyncImageLoader.Listener {

    private LruBitmapCache<String> bitmapCache = null;
    private IImageLoader imageLoader = null;

    public NetImage(String url, File file) {
        super(url, file);
    }


    public NetImage(String url, File file, IImageLoader imageLoader) {
        super(url, file);
        this.imageLoader = imageLoader;
    }


    public NetImage(String url, File file, LruBitmapCache<String> bitmapCache, IImageLoader imageLoader) {
        super(url, file);
        this.bitmapCache = bitmapCache;
        this.imageLoader = imageLoader;
    }

    public interface AsyncLoadListener {
        void onLoadImageFinished(Object tag, NEBitmap bitmap);
    }


    /**
     * Any Throwable here, out-of-memory included, is caught; the null Bitmap is still wrapped and
     * may be cached.
     */
    private NEBitmap decodeBitmap() {
        Bitmap bitmap = null;
        try {
            if (imageLoader != null) {
                bitmap = imageLoader.loadBitmap(path());
            } else {
                bitmap = BitmapFactory.decodeFile(path());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return progressBitmap(bitmap);
    }

    protected NEBitmap progressBitmap(Bitmap bitmap) {
        return new NEBitmap(bitmap);
    }

    /**
     * Without a bitmap cache this does nothing, since bitmap() then decodes afresh on each call.
     */
    public void reloadBitmap() {
        if (bitmapCache != null) {
            bitmapCache.removeByKey(path(), false);


            NEBitmap neBitmap = decodeBitmap();

            if (bitmapCache != null) {
                bitmapCache.put(path(), neBitmap);
            }
        }
    }

    @Override
    public void imageLoadFinish(Object data, Bitmap bitmap) {
        NEBitmap neBitmap = progressBitmap(bitmap);
        if (bitmapCache != null) {
            bitmapCache.put(path(), neBitmap);
        }
        if (loadListener != null) {
            loadListener.onLoadImageFinished(loadTag, neBitmap);
            loadListener = null;
            loadTag = null;
        }
    }

    private AsyncLoadListener loadListener;
    private Object loadTag;

    /**
     * Only the listener now waiting is cleared; the background load still runs and its result
     * still enters the cache.
     */
    public void cancelAsyncLoad(AsyncLoadListener listener) {
        if (loadListener == listener) {
            loadListener = null;
            loadTag = null;
        }
    }

    /**
     * A cache hit calls the listener synchronously. Otherwise only one listener and tag are held,
     * so a second call made before the first finishes replaces the first.
     */
    public void asyncLoadBitmap(Object tag, AsyncLoadListener listener) {

        if (bitmapCache != null) {
            NEBitmap bitmap = bitmapCache.get(path());
            if (bitmap != null) {
                listener.onLoadImageFinished(tag, bitmap);
                return;
            }
        }

        loadListener = listener;
        loadTag = tag;
        AsyncImageLoader.instance().loadImage(path(), this, imageLoader, this);
    }


    /**
     * Returns null while the file still needs downloading; on a cache miss it decodes on the
     * calling thread.
     */
    public NEBitmap bitmap() {
        NEBitmap bitmap = null;

        if (needDownload()) {
            return bitmap;
        }

        if (bitmapCache != null) {
            bitmap = bitmapCache.get(path());
            if (bitmap != null) {
                return bitmap;
            }
        }

        bitmap = decodeBitmap();

        if (bitmapCache != null) {
            bitmapCache.put(path(), bitmap);
        }
        return bitmap;
    }


}
