/*
 * Decodes, turns, scales, rounds and saves photo bitmaps. Loading goes through decodeSampled,
 * which first reads only the image bounds to choose a power-of-two sample size, so the
 * full-resolution pixels are never held. Then getPictureDegree and a rotate-and-scale matrix make
 * the bitmap upright and bounded in size. Each intermediate bitmap is recycled as soon as a new
 * one replaces it, so callers own only the bitmap returned. Saving and compressing go through
 * saveBitmap2file, which reports success as a boolean instead of throwing.
 */
package com.talsaro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for photos: decoding at a bounded size, EXIF orientation, rounding, saving.
 * Helpers taking a Bitmap accept null and then return null.
 */
public class ImageUtil {

    /**
     * Clockwise rotation (0, 90, 180 or 270) the EXIF data of the JPEG at path asks for; 0 when
     * there is none or the file cannot be read.
     */
    public static int getPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to ORIENTATION_NORMAL; mirrored orientations fall to default
            // and give 0, so only plain rotations are corrected.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            // ExifInterface throws for a path it cannot read; any failure means no rotation.
            return 0;
        }
    }

    /**
     * Decodes the image at path upright (EXIF rotation applied) with its longer side at most
     * maxSide pixels; null when it cannot be decoded.
     */
    public static Bitmap loadImage(String path, int maxSide) {
        // Sampling by the longer side keeps the decoded image at least maxSide long, unless it was
        // smaller already, so rotateAndScale only shrinks the rest; for example, 4000 px with
        // maxSide 1000 samples by 4 to 1000 and needs no scale.
        Bitmap bitmap = decodeSampled(path, maxSide, false);
        if (bitmap == null) {
            return null;
        }
        // The rotation is read from the file's EXIF data because decoding does not apply it.
        Bitmap result = rotateAndScale(bitmap, getPictureDegree(path), maxSide);
        // createBitmap can return the source itself, so the source is recycled only when a new
        // bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Thumbnail of the image at path, upright, scaled (never enlarged) so its shorter side is
     * size pixels, which fills a size x size square; null when it cannot be decoded.
     */
    public static Bitmap getPhotoFileRectangleThumbnail(String path, float size) {
        // Clamped to at least 1, so a size below 1 still gives a positive target for sampling.
        int side = Math.max(1, (int) size);
        Bitmap bitmap = decodeSampled(path, side, true);
        if (bitmap == null) {
            return null;
        }
        int degree = getPictureDegree(path);
        float shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, a 3000x2000 photo with size 200 samples by 8 (2000/16 = 125 < 200) and
        // decodes to 375x250; scale 200/250 = 0.8 then gives 300x200.
        float scale = shortSide > size ? size / shortSide : 1f;
        // Returning the decoded bitmap skips a copy when it is already upright and small enough.
        if (degree == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        m.postScale(scale, scale);
        // The result takes the bounds of the rotated and scaled matrix, so a 90-degree turn swaps
        // width and height; the filter flag smooths the resampled pixels.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * A width x height copy of bitmap, cropped from its centre to keep the aspect ratio.
     */
    public static Bitmap getPhotoThumbnail(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * bitmap turned clockwise by degree and shrunk (never enlarged) so its longer side is at most
     * maxSide. Returns bitmap itself when nothing changes; the source is not recycled.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, float degree, float maxSide) {
        if (bitmap == null) {
            return null;
        }
        float longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A maxSide of 0 or less turns scaling off, which fixPictureOrientation relies on to
        // rotate at full size; for example, 1600x1200 with maxSide 800 gives scale 0.5.
        float scale = maxSide > 0 && longSide > maxSide ? maxSide / longSide : 1f;
        // Taking degree % 360 treats 360 and -360 as no turn.
        if (degree % 360 == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        m.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Rewrites the JPEG at path upright when its EXIF data asks for a rotation; files that need
     * none are left untouched.
     */
    public static void fixPictureOrientation(String path) {
        // Reading the EXIF data first avoids decoding the whole file when no turn is needed.
        int degree = getPictureDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // Full-resolution decode; any error, including running out of memory, is caught and
            // leaves bitmap null.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        Bitmap rotated = rotateAndScale(bitmap, degree, 0);
        // Overwrites the file in place at quality 90; Bitmap.compress writes pixels only, so the
        // new file carries no orientation tag and is not turned a second time.
        saveBitmap2file(rotated, new File(path), Bitmap.CompressFormat.JPEG, 90);
        // rotated is a new bitmap for any nonzero degree, so both bitmaps are recycled separately.
        if (rotated != bitmap) {
            rotated.recycle();
        }
        bitmap.recycle();
    }

    /**
     * Decodes src upright with its longer side at most maxSide and writes it to dest as JPEG at
     * quality; src and dest may be the same file. False when src cannot be decoded or dest
     * written.
     */
    public static boolean compressPicture(File src, File dest, int quality, int maxSide) {
        // The whole image is decoded into memory before dest is opened, which is why src and dest
        // may be the same file.
        Bitmap bitmap = loadImage(src.getAbsolutePath(), maxSide);
        if (bitmap == null) {
            return false;
        }
        boolean ok = saveBitmap2file(bitmap, dest, Bitmap.CompressFormat.JPEG, quality);
        // Recycled whether or not the save succeeded, because this bitmap was made here and is not
        // returned.
        bitmap.recycle();
        return ok;
    }

    /**
     * Writes bitmap to file (creating its folder) in format at quality; false on any failure.
     */
    public static boolean saveBitmap2file(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        // If the folder still cannot be made, the FileOutputStream constructor throws and the
        // catch returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot encode the bitmap in format, and that result
            // is passed on.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally frees the file on success and failure alike; close errors are
            // ignored because the result is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * A circle cut from the centre square of bitmap. With recycleSource the source is recycled
     * once copied.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The circle's diameter is the shorter side; for example, 300x200 gives a 200x200 output
        // cut from the source rect (50,0)-(250,200).
        int side = Math.min(w, h);
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clears to fully transparent, so pixels outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle acts as a
        // mask; this is why the circle must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, side, side), paint);
        // output is always a new bitmap here, so the check only guards against recycling the
        // result.
        if (recycleSource && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * bitmap with its corners rounded by radius pixels. With recycleSource the source is recycled
     * once copied.
     */
    public static Bitmap createRoundRecFImage(Bitmap bitmap, float radius, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // radius applies to both axes; a radius of 0 gives square corners.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawn at the origin with no scaling, since output has the source's size.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (recycleSource && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Decodes path with the largest power-of-two sample size that keeps the longer side (or,
     * with byShortSide, the shorter side) at least side pixels.
     */
    private static Bitmap decodeSampled(String path, int side, boolean byShortSide) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading pixels; on failure
            // they are not positive, which skips the loop and keeps sample at 1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int w = options.outWidth;
            int h = options.outHeight;
            int sample = 1;
            if (w > 0 && h > 0 && side > 0) {
                int measured = byShortSide ? Math.min(w, h) : Math.max(w, h);
                // Doubles while halving once more would still reach side; for example, longer side
                // 4000 with side 1000 goes to 2 and then 4, and stops because 4000/8 = 500 < 1000.
                while (measured / (sample * 2) >= side) {
                    sample *= 2;
                }
            }
            // New options, so inJustDecodeBounds is off and the real pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // decodeFile returns null for a file that is not an image.
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
