// Stand-in for kbeanie image-chooser ImageChooserManager: opens the gallery or camera, then copies the result and makes a thumbnail.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures are kept in a folder of that name on external storage. The result is handed to the
 * listener during submit, on the caller's thread.
 */
public class ImageChooserManager {

    private static final int THUMBNAIL_MAX_SIDE = 300;

    private final Activity activity;
    private final int type;
    private final String folderName;
    private final boolean shouldCreateThumbnails;
    private ImageChooserListener listener;
    private String filePathOriginal;

    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the gallery (REQUEST_PICK_PICTURE) or the camera (REQUEST_CAPTURE_PICTURE) for a
     * result with that request code. For the camera it returns the path the picture is written
     * to, which the caller keeps for reinitialize; for the gallery it returns null.
     */
    public String choose() throws Exception {
        if (listener == null) {
            throw new IllegalArgumentException("ImageChooserListener cannot be null");
        }
        if (type == ChooserType.REQUEST_PICK_PICTURE) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, type);
            return null;
        } else if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
            filePathOriginal = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, type);
            return filePathOriginal;
        }
        throw new IllegalArgumentException("Cannot choose an image for type " + type);
    }

    /** Restores the camera's output path after the activity was recreated. */
    public void reinitialize(String path) {
        filePathOriginal = path;
    }

    /** Handles the result of the activity started by choose. */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type) {
            return;
        }
        try {
            String original;
            if (type == ChooserType.REQUEST_PICK_PICTURE) {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    reportError("No image was picked");
                    return;
                }
                original = copyToFolder(uri);
            } else {
                if (filePathOriginal == null || !new File(filePathOriginal).isFile()) {
                    reportError("The camera wrote no image");
                    return;
                }
                original = filePathOriginal;
            }
            String thumbnail = shouldCreateThumbnails ? createThumbnail(original) : original;
            if (listener != null) {
                listener.onImageChosen(new ChosenImage(original, thumbnail));
            }
        } catch (IOException e) {
            reportError(e.getMessage());
        }
    }

    private void reportError(String reason) {
        if (listener != null) {
            listener.onError(reason);
        }
    }

    private File folder() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder " + folder);
        }
        return folder;
    }

    private String copyToFolder(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** A scaled-down JPEG beside the original; the original itself when it cannot be decoded. */
    private String createThumbnail(String original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= 0) {
            return original;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= THUMBNAIL_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original, options);
        if (bitmap == null) {
            return original;
        }
        String name = new File(original).getName();
        int dot = name.lastIndexOf('.');
        File thumbnail = new File(folder(), (dot > 0 ? name.substring(0, dot) : name) + "_thumb.jpg");
        OutputStream out = new FileOutputStream(thumbnail);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return thumbnail.getAbsolutePath();
    }
}
