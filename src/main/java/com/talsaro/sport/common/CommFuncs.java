/*
 * Static helpers for image handling and web-page rules. The image helpers build pick, crop and
 * camera intents, and copy a picked image to a JPEG at a given path. They also record output paths
 * in Configs, so the handler that receives the activity result can find the file later. Each URL
 * predicate reads a comma-separated list from a remote string parameter, falls back to a built-in
 * list when it is empty, and tests substring matches in both directions. Portrait helpers return
 * the signed-in user's stored head URL or build one from the uid.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talsaro.common.utils.ImageUtil;
import com.talsaro.sport.controller.account.AppInstance;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class CommFuncs {

    private static final String TAG = "CommFuncs";

    /**
     * Resolves the returned Uri to a file path, decodes that file, and falls back to the Uri's
     * file descriptor when the path does not decode. It then writes the bitmap as JPEG at quality
     * 80 to imagePath and resets its EXIF orientation. Failures in both phases are printed, not
     * thrown.
     */
    public static void takeFixImage(Intent intent, Context context, String imagePath) {
        Uri imageFileUri = intent.getData(); // 获取系统返回的照片的Uri
        ContentResolver resolver = context.getContentResolver(); // 到达共享文件的中间人，提供外界访问方法
        Cursor myCursor = null;
        String path = null;

        try {
            // Above API 19 the Uri is read as a document Uri whose id has the form type:number.
            // The part after the colon is looked up as the _ID in external images. A Uri without
            // that form throws here and leaves path null.
            if (Build.VERSION.SDK_INT>19) {
                String wholeID = DocumentsContract.getDocumentId(imageFileUri);
                String id = wholeID.split(":")[1];
                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";
                myCursor = context.getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{id}, null);
                int columnIndex = myCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                myCursor.moveToFirst();
                path = myCursor.getString(columnIndex).toString();
            }else {

                myCursor = resolver.query(imageFileUri, null, null, null, null);
                if (myCursor != null) {

                    // 转为第一行
                    myCursor.moveToFirst();
                    // With a null projection the column order is whatever the provider returns;
                    // index 1 of the first row is taken as the path.
                    path = myCursor.getString(1);
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        } finally {

            // Closed in finally so the cursor is released even when the lookup throws.
            if (myCursor != null) {
                myCursor.close();
            }
        }

        try {

            File file;

            // A null or undecodable path yields null here, which triggers the descriptor fallback.
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            if (bitmap == null) {


                // Fallback failures are swallowed, so bitmap may still be null when it is handed
                // to the save call.
                try {
                    ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(imageFileUri, "r");
                    FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fd, null, null);

                } catch (Exception e) {

                }
            }

            file = new File(imagePath);
            ImageUtil.saveBitmap2file(bitmap, file, Bitmap.CompressFormat.JPEG, 80);
            // Runs after the file is written because it works on the saved path.
            ExifUtil.resetOrientation(imagePath);

            // Recycled only after saving; the bitmap must not be used past this point.
            if (bitmap != null)
                bitmap.recycle();

        } // 各种Exception
        catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain and medium variants both return the same size-160 URL as getBigPortraitUrl.
     */
    public static String getPortraitUrl(int uid) {
        return getBigPortraitUrl(uid);
    }

    public static String getMediumPortraitUrl(int uid) {
        return getBigPortraitUrl(uid);
    }

    /**
     * Non-positive uids are replaced by 10000. Only the signed-in user gets the stored head_url.
     * Anyone else, or a signed-in user with an empty stored URL, gets prefix + uid + "&size=160";
     * for uid 42 that is prefix42&size=160.
     */
    public static String getBigPortraitUrl(int uid) {
        if (uid <= 0) {
            uid = 10000;
        }

        String headUrl = "";
        if (uid == AppInstance.uid()) {
            headUrl = AppInstance.account().getUserObject().head_url;
        }

        if (TextUtils.isEmpty(headUrl)) {
            return Configs.getPortraitUrlPrefix1() + uid + "&size=" + 160;
        }
        return headUrl;
    }

    public static Intent getSystemImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Asks for a square 300×300 crop written as JPEG to a fresh file (return-data false). The
     * file's path is saved in Configs before the crop starts, so the result handler can read the
     * file afterwards.
     */
    public static Intent getCropImageIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("UMENG_SCALE", true);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", false);

        String newfilePath = getSavePicFile();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newfilePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Configs.getInstance().saveCropImgFilePath(newfilePath);
        return intent;
    }

    /**
     * Builds a timestamped cache path, deletes any file already there, and creates an empty file.
     * If creation fails it is logged and the path is still returned.
     */
    public static String getSavePicFile() {
        // 相册选择图片的存储路径

        String path = null;
        path = getTempPicFilePath();

        File mImgFile = new File(path); // 创建文件路径
        if (mImgFile.exists()) { // 如果存在，删除
            mImgFile.delete();

        } else {
            YDLog.i(TAG, "camera file exist");
        }
        try {
            mImgFile.createNewFile();
            YDLog.i(TAG, "camera file create success");

        } catch (IOException e) {
            e.printStackTrace();
            YDLog.i(TAG, "camera file create exception");
        }
        return path;
    }

    /**
     * The name is the millisecond timestamp, so two calls within the same millisecond give the
     * same path.
     */
    public static String getTempPicFilePath() {
        return Configs.getInstance().getCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Returns true when url contains any entry in the list, or when url itself appears inside the
     * whole list string. For example, ".../viewPic?id=3" contains viewPic, and "exchange" is a
     * substring of the default list; both give true. An empty url always matches the second test,
     * an empty entry such as one from "a,,b" matches every url, and a null url throws.
     */
    public static boolean isNotRreshUrl(String url) {
        String refreshUrl = Tools.getInstance().getUmengStrParams("web_not_refresh_url", "");
        if (refreshUrl.equalsIgnoreCase("")) {
            refreshUrl = "editDiscussion,viewPic,viewGroupPic,viewFeedGroupPic,exchange/productDetailInfo,topic/replyDiscussion";
        }

        String[] listUrl = refreshUrl.split(",");
        boolean runThisUrl = false;

        for (String eventId : listUrl) {
            if (url.indexOf(eventId) != -1) { // 存在
                runThisUrl = true;
                break;
            }
        }

        if (!runThisUrl) {
            if (refreshUrl.indexOf(url) != -1) { // 存在
                runThisUrl = true;
            }
        }

        return runThisUrl;
    }

    /**
     * The same two-way match as isNotRreshUrl, run against its own list.
     */
    public static boolean isShareViewWebWindow(String url) {
        String value = Tools.getInstance().getUmengStrParams("share_view_web_window", "");
        if (value.equalsIgnoreCase("")) {
            value = "getRank,claimed,weekClaimedReward,superise";
        }

        String[] listUrl = value.split(",");
        boolean runThisUrl = false;

        for (String eventId : listUrl) {
            if (url.indexOf(eventId) != -1) { // 存在
                runThisUrl = true;
                break;
            }
        }

        if (!runThisUrl) {
            if (value.indexOf(url) != -1) { // 存在
                runThisUrl = true;
            }
        }

        return runThisUrl;
    }

    public static boolean isShareTextViewWebInfo(String url) {
        // URLs carrying either flag return true before the remote list is read; after that the
        // same two-way match applies.
        if (url.indexOf("webText=true") != -1 || url.indexOf("view_web_text=true") != -1) {
            return true;
        }

        String value = Tools.getInstance().getUmengStrParams("share_text_view_web_info", "");
        if (value.equalsIgnoreCase("")) {
            value = "getRank,/claimed,weekClaimedReward,superise";
        }

        String[] listUrl = value.split(",");
        boolean runThisUrl = false;

        for (String eventId : listUrl) {
            if (url.indexOf(eventId) != -1) { // 存在
                runThisUrl = true;
                break;
            }
        }

        if (!runThisUrl) {
            if (value.indexOf(url) != -1) { // 存在
                runThisUrl = true;
            }
        }

        return runThisUrl;
    }

    /**
     * The same two-way match; the built-in list has the single entry getRank.
     */
    public static boolean isWebSpecifyShareUrl(String url) {
        String value = Tools.getInstance().getUmengStrParams("web_specify_share_url", "");
        if (value.equalsIgnoreCase("")) {
            value = "getRank";
        }

        String[] listUrl = value.split(",");
        boolean runThisUrl = false;

        for (String eventId : listUrl) {
            if (url.indexOf(eventId) != -1) { // 存在
                runThisUrl = true;
                break;
            }
        }

        if (!runThisUrl) {
            if (value.indexOf(url) != -1) { // 存在
                runThisUrl = true;
            }
        }

        return runThisUrl;
    }

    /**
     * The first match wins in the order shown, and indexOf is case-sensitive. A URL with both
     * getRank and claimed gets the rank image. A weekClaimedReward URL skips the claimed branch
     * because its C is uppercase. With no match the result stays empty.
     */
    public static String getWebShareImagePath(String url) {
        String image = "";
        if (url.indexOf("getRank") != -1) {
            image = "image/thum_rank.png";
        } else if (url.indexOf("claimed") != -1 || url.indexOf("superise") != -1) {
            image = "image/thum_chall_day.jpg";
        } else if (url.indexOf("weekClaimedReward") != -1) {
            image = "image/thum_chall_print.jpg";
        }

        return image;
    }

    /**
     * Where a camera photo for the web page goes: the upload file prepared for it (see
     * Configs.saveWebUploadFilePath), or a fresh temp file when none is prepared.
     */
    public static String getOutputPath(Activity activity) {
        String path = Configs.getInstance().getWebUploadFilePath();
        if (TextUtils.isEmpty(path)) {
            // This fallback path is not recorded in Configs here.
            path = getSavePicFile();
        }
        return path;
    }

    /**
     * Opens the camera writing its photo to outputPath, which becomes the web upload file the
     * result handler reads.
     */
    public static void selectPicFromCtrl(Activity activity, int requestCode, String outputPath) {
        Configs.getInstance().saveWebUploadFilePath(outputPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system image picker.
     */
    public static void selectImage(Activity activity, int requestCode) {
        activity.startActivityForResult(getSystemImageIntent(), requestCode);
    }

    /**
     * Opens the photo album; a non-null outputPath becomes the web upload file the result handler
     * fills.
     */
    public static void selectPicFromLocalAlbum(Activity activity, int requestCode, String outputPath) {
        // A null outputPath leaves any previously saved upload path in place.
        if (outputPath != null) {
            Configs.getInstance().saveWebUploadFilePath(outputPath);
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
