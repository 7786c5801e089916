/*
 * Hands out shared IImageLoader instances, one per decoding policy, each created once when the
 * class initialises and reused for every call. The thumbnail and avatar loaders delegate to
 * ImageUtil.getPhotoFileRectangleThumbnail with a size of 200 or 100, and the mid and large
 * loaders delegate to ImageUtil.loadImage with 640 or 1280. The RGB_565 and ARGB_4444 loaders
 * decode the file directly through BitmapFactory with a preferred pixel config. Callers pick a
 * policy through a static accessor and then call loadBitmap with a file path.
 */
package com.talsaro.sport.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.utils.ImageUtil;

public class ImageLoader {

    /**
     * Each loader is held statically, so every caller of an accessor gets the same instance. The
     * loaders keep no per-call state apart from their fixed Options.
     */
    private static ThumbnailLoader sThumbnailImageLoader = new ThumbnailLoader();
    private static AvatarLoader sAvatarLoader = new AvatarLoader();
    private static MidImageLoader sMidImageLoader = new MidImageLoader();
    private static LargeImageLoader sLargeImageLoader = new LargeImageLoader();
    private static Rgb565Loader sRgb565Loader = new Rgb565Loader();
    private static Argb4444Loader sARGB4444Loader = new Argb4444Loader();

    public static IImageLoader thumbnailLoader() {

        return sThumbnailImageLoader;
    }

    public static IImageLoader avatarLoader() {

        return sAvatarLoader;
    }

    public static IImageLoader midImageLoader() {

        return sMidImageLoader;
    }

    public static IImageLoader largeImageLoader() {

        return sLargeImageLoader;
    }

    public static IImageLoader rgb565Loader() {

        return sRgb565Loader;
    }

    public static IImageLoader argb4444Loader() {

        return sARGB4444Loader;
    }

    private static class ThumbnailLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(final String filename) {
            return ImageUtil.getPhotoFileRectangleThumbnail(filename, 200.0F);
        }
    }

    private static class AvatarLoader implements IImageLoader {

        @Override
        public Bitmap loadBitmap(final String filename) {
            return ImageUtil.getPhotoFileRectangleThumbnail(filename, 100.0F);
        }
    }

    private static class MidImageLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(final String filename) {
            return ImageUtil.loadImage(filename, 640);
        }
    }

    private static class LargeImageLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(final String filename) {
            return ImageUtil.loadImage(filename, 1280);
        }
    }
    private static class Rgb565Loader implements IImageLoader {

        /**
         * Built once and shared by every decode. inPreferredConfig, set in the constructor, is the
         * only option changed, so no sampling is applied and the file decodes at full size.
         */
        private BitmapFactory.Options options = new BitmapFactory.Options();

        Rgb565Loader() {

            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        @Override
        public Bitmap loadBitmap(String path) {
            return BitmapFactory.decodeFile(path, options);
        }
    }

    private static class Argb4444Loader implements IImageLoader {

        private BitmapFactory.Options options = new BitmapFactory.Options();

        Argb4444Loader() {

            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        }

        @Override
        public Bitmap loadBitmap(String path) {
            return BitmapFactory.decodeFile(path, options);
        }
    }

}
