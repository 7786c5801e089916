/*
 * Places downloads in one cache directory and wraps them as NetFile or NetImage objects; the file
 * name comes from the given name's hash rather than the URL, so equal names share one file.
 */
package com.talsaro.common.net.file;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.utils.ClearFileTask;

import java.io.File;

public class NetFileCache {

    private File cacheDir;
    private LruBitmapCache<String> bitmapCache;
    private IImageLoader imageLoader;

    public NetFileCache(File cacheDir, LruBitmapCache<String> bitmapCache, IImageLoader imageLoader) {
        this.cacheDir = cacheDir;
        this.bitmapCache = bitmapCache;
        this.imageLoader = imageLoader;
    }

    /**
     * bitmapCache and imageLoader stay null, so images made here decode without a memory cache.
     */
    public NetFileCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public NetFile fileForUrl(String url, String name, String ext) {
        File file = buildFileForUrl(name, ext);
        return new NetFile(url, file);
    }

    public NetImage imageForUrl(String url, String name, String ext) {
        File file = buildFileForUrl(name, ext);
        return new NetImage(url, file, bitmapCache, imageLoader);
    }

    protected File buildFileForUrl(String name, String ext) {
        int code = name.hashCode();
        // The name follows the sign of name.hashCode(): 97 gives m_97.png, -97 gives m_97_1.png,
        // and 0 gives m_0_1.png. Integer.MIN_VALUE stays negative when negated.
        String fileName = code > 0 ? String.format("m_%d.%s", code, ext) : String.format("m_%d_1.%s", -code, ext);
        File file = new File(cacheDir, fileName);
        if (file.exists()) {
            // Reusing an existing file refreshes its modification time.
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    public void clearCacheBefore(long time) {
        new ClearFileTask(cacheDir, time).execute();
    }
}
