/*
 * Hosts a web page inside a GroupRunView and connects it to native features: photo picking, camera
 * capture, cropping, compression and upload, watermark preparation, QR scan results and camera
 * permission results. launch first offers the URL's query parameters to LocalActionRouter and
 * opens this screen only when the router declines. onCreate builds a vertical container, and
 * initData resolves the URL from the intent, appends the user id and registers two broadcast
 * receivers, which onDestroy unregisters. onActivityResult dispatches on request code: gallery and
 * camera images pass through an optional rotation fix and a system crop into compressAndUpload,
 * which works on the web upload path shared through Configs and hands the file to PhotoUploader.
 * Results go back to the page by loading javascript: URLs into its WebView.
 */
package com.talsaro.sport.activity.list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qiniu.android.c.g;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.ExifUtil;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.controller.TodayAchievement;
import com.talsaro.sport.controller.record.Record;
import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.ui.LocalActionRouter;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.controller.net.file.PhotoUploader;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.review.watermask.IWaterMaskMgr;
import com.talsaro.yuebase.imodule.review.watermask.PrepareListener;
import com.talsaro.yuebase.imodule.sport.EventUpdateAddress;
import com.talsaro.yuebase.permission.EventPermission;
import com.talsaro.yuebase.permission.PermissionRequestCode;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebActivityDetail_ extends ActivitySportBase
{
    public static final String EXTRA_OPEN_URL = "open_url";
    public static final String EXTRA_TITLE = "title";

    /**
     * The page opens only if handleLocalAction returns false; when it returns true, the local
     * action replaces the page. Only the URL extra is set, so the title and the "external" flag
     * keep their defaults in initData.
     */
    public static void launch(Context context, String url){
        if(!LocalActionRouter.handleLocalAction(context, RunUtils.getQueryParams(url))) {
            Intent intent = new Intent(context, WebActivityDetail_.class);
            intent.putExtra(EXTRA_OPEN_URL, url);
            context.startActivity(intent);
        }
    }


    /**
     * Finishes the page first, then posts EventUpdateAddress on the default EventBus so
     * subscribers can refresh address data.
     */
    public static void finishWithAddressUpdate(WebActivityDetail_ activity) {
        activity.finish();
        EventBus.getDefault().post(new EventUpdateAddress());
    }

    @Override
    protected void initNavBar(NavigationBar navigationBar) {
        navigationBar.setRightBnContent(NavigationBar.textBn(this,R.string.jump_app));
    }

    @Override
    public void onNavRightBnClicked() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.example.uitest", "com.example.uitest.MainActivity"));
        intent.setAction("android.intent.action.MAIN");
        startActivity(intent);
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    /**
     * Root view set by setContentView in onCreate; initData adds the GroupRunView to it, so
     * initData must run after setContentView.
     */
    protected LinearLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        initData();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setRightText(String str){
        webContainer.setRightText(str);
    }
    public void setRightGotoUrl(String gotoUrl) {
        webContainer.setRightGotoUrl(gotoUrl);
    }
    private String picPath;

    /**
     * The share receiver is registered before anything can throw, so onDestroy can unregister it.
     * The URL is resolved in two steps: first the EXTRA_OPEN_URL extra, with a fixed fallback when
     * it is null or empty, then an optional override taken from the intent's data URI.
     */
    public void initData(){

        shareReceiver = new ShareButtonReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ydweb_action_hide_share_btn");
        filter.addAction("ydweb_action_show_share_btn");
        this.registerReceiver(shareReceiver, filter);

        try {
            picPath = getExternalCacheDir() + "/topic_pic.jpg";
            fromExternal = getIntent().getBooleanExtra("external",false);
            url = getIntent().getStringExtra(EXTRA_OPEN_URL);
            title = getIntent().getStringExtra("title");
            if(title != null && title.length() > 0){
                setTitle(title);
            }
            if(url == null || url.length() < 1){
                url = "http://mobile.example";
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure here is swallowed and the URL from the extras is kept, for example when
        // there is no data URI, no query, malformed JSON or no "url" key. Example: the query
        // data={'url':'x'} loses its first five characters, "data=", and the remaining JSON yields
        // x.
        try {
            String query = getIntent().getData().getQuery();
            query = query.substring("data=".length());
            url = new JSONObject(query).getString("url");
        } catch (Exception e) {
        }

        // The user id is appended before the container loads the URL. FinishHandler gets this
        // activity so the web view can close the screen.
        webContainer = new GroupRunView(this, RunUtils.addUrlUserId(url));
        webContainer.setOnFinishListener(new FinishHandler(this));
        container.addView(webContainer);

        // actionReceiver handles upload and download broadcasts, including ACTION_UPLOAD_START,
        // which uploadFile sends itself.
        IntentFilter intent = new IntentFilter();
        intent.addAction(ACTION_UPLOAD_START);
        intent.addAction(ACTION_UPLOAD_PROGRESS);
        intent.addAction(ACTION_UPLOAD_SUCCESS);
        intent.addAction(ACTION_UPLOAD_FAIL);
        intent.addAction(ACTION_DOWNLOAD_START);
        intent.addAction(ACTION_DOWNLOAD_END);
        registerReceiver(actionReceiver, intent);
    }

    private WatermarkTask watermarkTask;

    /**
     * Each call replaces any earlier task, so only the latest sport type's record receives a
     * picked photo in onPhotoPicked.
     */
    public void prepareWatermark(String sportType) {
        watermarkTask = new WatermarkTask(sportType);
        watermarkTask.loadRecordAndPick();
    }

    /**
     * Finds the record to watermark for one sport type, makes sure the watermark resources are
     * ready, then starts image picking. The picked file returns through onPhotoPicked to
     * applyWatermark, which opens the editor with this record.
     */
    private class WatermarkTask implements PrepareListener {
        private String sportType;
        Record record = null;
        private WatermarkTask(String sportType) {
            this.sportType = sportType;
        }

        /**
         * Maps the sport type to a business type for IWaterMaskMgr: "run" keeps 0 and uses a run
         * read from the local database, "step" uses 2 with a step record for today from the day's
         * start, and "fitness_video" uses 5 with the fitness module's last-day record. Any other
         * type shows a toast and stops. The null-record check happens only on the branch that
         * picks an image, because the download branch calls this method again later through
         * onPrepareFinished.
         */
        private void loadRecordAndPick() {
            record = null;
            long businessType = 0;
            switch (sportType) {
                case "run":
                    RunObject runObject = new RunObject();
                    // The record is built only when the helper reports success, so a failed lookup
                    // leaves record null and the pick is refused below.
                    if (RunnerDBHelperV2.getInstance().getFirstOrLastRecord(false,runObject, new long[]{0})) {
                        record = new Record(runObject.getKind_id(), runObject);
                    }
                    break;
                case "step":
                    businessType = 2;
                    record = Record.buildStepRecord(
                            TimeUtil.dayBeginningOf(System.currentTimeMillis()),
                            TodayAchievement
                                    .getTodayDisplayUserStepCount(),
                            null);
                    break;
                case "fitness_video":
                    businessType = 5;
                    record = ModuleHub.moduleFitnessVideo().getLastDayRecord();
                    break;
                default:
                    showToast("不支持的运动类型");
                    return;
            }
            IWaterMaskMgr waterMaskMgr = ModuleHub.moduleReview().getWaterMaskMgr();
            // The int cast is lossless here because businessType only ever holds 0, 2 or 5.
            if (waterMaskMgr.needPrepare((int)businessType)) {
                showProgress("正在下载水印资源");
                waterMaskMgr.tryPrepare((int)businessType,this);
            } else {
                if (record == null) {
                    showToast("没有找到适合的运动记录");
                    return;

                }
                pickImageWithChoice();
            }
        }

        public void applyWatermark(File file) {
            ModuleHub.moduleReview().toActivityWaterMaskEdit(WebActivityDetail_.this,record,file,false);
        }


        /**
         * Called when the resource download ends. On success the whole lookup runs again from the
         * start, reloading the record and checking needPrepare again before picking. On failure
         * the result's message is shown and nothing is picked.
         */
        @Override
        public void onPrepareFinished(NetResult result) {
            dismissProgress();
            if (result.ok()) {
                loadRecordAndPick();
            } else {
                showToast(result.msg());
            }
        }
    }

    @Override
    protected void onPhotoPicked(File file) {
        // A null task means no watermark flow is active, for example after a failed pick, so the
        // photo is ignored.
        if (watermarkTask != null ) {
            watermarkTask.applyWatermark(file);
        }
    }

    @Override
    protected void onPhotoPickFail(int resId) {
        showToast(resId);
        // After a failed pick, later photos are not sent to the watermark editor until
        // prepareWatermark runs again.
        watermarkTask = null;
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the container and super.onBackPressed is not called, so the
        // screen closes only if the container closes it.
        webContainer.handleBackPress();
    }

    GroupRunView webContainer = null;
    @Override
    public void onResume() {
        super.onResume();
        // On every resume the container may reload, and then the page's viewDidAppear() function
        // is called through a javascript: URL, so the page learns that it is visible again.
        webContainer.reloadIfNeeded();
        String url = StrUtil.linkObjects("javascript:", "viewDidAppear()");
        webContainer.getWebView().loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // actionReceiver is always registered in initData, so it is unregistered without a check;
        // the share receiver and the container are null-checked.
        unregisterReceiver(actionReceiver);
        if (shareReceiver != null)
            unregisterReceiver(shareReceiver);
        if (webContainer != null)
            webContainer.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        // Only the camera request code is handled here. A granted first result posts kCamera on
        // EventBus so waiting code can go on; a denial or an empty result shows a toast. Other
        // codes go to the base class.
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera)) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(EventPermission.Permission.kCamera);
            } else {
                showToast(getString(R.string.permission_camera_denied));
            }
        } else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Each code is tested by its own if, so only the matching block runs. Codes 1004 and 1003 go
     * straight to upload, 1005 and 1006 go through startCrop first, and 1001 is the crop result. A
     * cancelled result deletes the file at the web upload path so a stale image is not uploaded
     * later.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        // The image is already at the web upload path, so it is compressed and uploaded without
        // cropping.
        if (requestCode == 1004){
            if (webContainer == null)
                return;
            if (resultCode == Activity.RESULT_OK) {
                handlePhotoReady();
            } else {
                deleteFile(new File(Configs.getInstance().getWebUploadFilePath()));
            }
        }

        if (requestCode == 1003) {//相册
            YDLog.i(tag,"system picture book");
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (webContainer == null)
                    return;
                // The chosen image is written to picPath, which becomes the upload path before
                // handlePhotoReady reads it back from Configs.
                CommFuncs.takeFixImage(data, this, picPath);
                Configs.getInstance().saveWebUploadFilePath(picPath);
                handlePhotoReady();
            } else {
                deleteFile(new File(Configs.getInstance().getWebUploadFilePath()));
                YDLog.i(tag,"system picture book data null");
            }
        }

        if (requestCode == 1005) {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
            YDLog.i(tag,"system camera result");
            if (resultCode == Activity.RESULT_OK) {
                YDLog.i(tag,"camera success");
                // The camera wrote to the web upload path, so picPath is pointed there before the
                // EXIF orientation is reset and the crop starts.
                picPath = Configs.getInstance().getWebUploadFilePath();
                ExifUtil.resetOrientation(picPath);
                this.startCrop();
            } else {
                deleteFile(new File(Configs.getInstance().getWebUploadFilePath()));
                YDLog.i(tag,"system picture book data null");
            }
        }

        if (requestCode == 1006) {
            YDLog.i(tag,"system picture book");
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Unlike 1003, this branch does not change the upload path; the crop result under
                // 1001 sets it to cropOutputPath.
                CommFuncs.takeFixImage(data, this, picPath);
                this.startCrop();
            } else {
                deleteFile(new File(Configs.getInstance().getWebUploadFilePath()));
                YDLog.i(tag,"system picture book data null");
            }
        }


        if (requestCode == 1001) {
            YDLog.d(tag, "requestCode == CROP_CAPTUREDIMAGE_CODE");
            if (resultCode == Activity.RESULT_OK) {
                android.util.Log.d(tag, "cropImage handleActivityResult Activity.RESULT_OK");
                if (data != null) {
                    // The crop activity wrote its output to cropOutputPath, set in startCrop, so
                    // that file becomes the upload path. A non-null data intent is still required
                    // even though the image is read from the file.
                    Configs.getInstance().saveWebUploadFilePath(cropOutputPath);
                    compressAndUpload();
                } else {
                    YDLog.i(tag,"bitmap crop fail, intent data is null");
                }
            }

        }

        // Codes A and B are handled the same way: on success the page loads the returned URL or
        // reloads.
        if (requestCode == GroupRunView.REQUEST_CODE_B) {
            if (resultCode == RESULT_OK && webContainer != null) {
                loadUrlFromIntent(data);
            }
        }

        if (requestCode == GroupRunView.REQUEST_CODE_A) {
            if (resultCode == RESULT_OK && webContainer != null) {
                loadUrlFromIntent(data);
            }
        }

        // The scanned text gets the user id appended and is passed through g.d, then JSON-quoted
        // for getScanResult. Each '%' is escaped to '%25' so that percent-decoding of the
        // javascript: URL gives back the original text: 50% is sent as 50%25 and the script sees
        // 50%.
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK && webContainer != null) {
                String userQRCode = data.getStringExtra("SCAN_RESULT");
                userQRCode = g.d(RunUtils.addUrlUserId(userQRCode));
                String url = "javascript:getScanResult(" + JSONObject.quote(userQRCode).replace("%", "%25") + ");";
                webContainer.getWebView().loadUrl(url);
            }
        }


    }

    /**
     * The returned URL is URL-decoded as UTF-8; for example, a%2Fb loads as a/b. A missing intent,
     * a missing extra or an empty result reloads the current page instead.
     */
    private void loadUrlFromIntent(Intent dataIntent) {

        String url = null;
        if (dataIntent != null) {
            url = dataIntent.getStringExtra(EXTRA_OPEN_URL);
        }
        if (url != null) {
            try {
                url = URLDecoder.decode(url,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            webContainer.getWebView().loadUrl(url);
        } else {
            webContainer.getWebView().reload();
        }
    }

    /**
     * Deletes any existing file at the temp path and creates an empty one. The path is returned
     * even when creation throws, so the crop activity is given that location in any case.
     */
    private String createCameraFile() {
        String tempPicFilePath = CommFuncs.getTempPicFilePath();
        File cropFile = new File(tempPicFilePath);
        if (cropFile.exists()) {
            cropFile.delete();
        } else {
            YDLog.i(tag,"camera file exist");
        }
        try {
            cropFile.createNewFile();
            YDLog.i(tag,"camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.i(tag,"camera file create exception");
        }
        return tempPicFilePath;
    }

    private String cropOutputPath="",title="",url="";
    boolean fromExternal=false;
    /**
     * Works on picPath. If its EXIF degree is nonzero, the image is reloaded through
     * ImageUtil.loadImage, capped at PIC_THUMB_MAX_SIDE, and saved back as JPEG at quality 100
     * before cropping. It then asks a system crop activity for a square 800 by 800 JPEG written to
     * a fresh cropOutputPath, with the result returned under code 1001. If no activity accepts the
     * intent, the error is printed and nothing else happens; the method returns true in every
     * case.
     */
    public boolean startCrop() {
        YDLog.i(tag,"cropImage");
        //修复解析出来的照片方向发生偏移
        int degree = ImageUtil.getPictureDegree(picPath);
        if (degree != 0) {
            Bitmap rotateBitmap = ImageUtil.loadImage(picPath, Configs.PIC_THUMB_MAX_SIDE);
            if (rotateBitmap != null) {
                ImageUtil.saveBitmap2file(rotateBitmap, new File(picPath), Bitmap.CompressFormat.JPEG, 100);
            }
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// X方向上的比例
        intent.putExtra("aspectY", 1);// Y方向上的比例
        intent.putExtra("outputX", 800);// 裁剪区的宽
        intent.putExtra("outputY", 800);// 裁剪区的高
        intent.putExtra("UMENG_SCALE", true);
        intent.putExtra("noFaceDetection", false);// 是否去除面部检测
        intent.putExtra("return-data", false);// 设置为不返回数据
        // cropOutputPath is recreated on every crop, so onActivityResult code 1001 always reads
        // the file of the latest request.
        cropOutputPath = createCameraFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, 1001);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Deletes recursively: a file is removed directly, a directory has its children removed first
     * and then itself. A path that does not exist is left alone.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    private void handlePhotoReady() {
        compressAndUpload();
    }

    /**
     * Input and output are the same path, so the compressed image overwrites the original before
     * uploadFile reads it. If compression fails, nothing is uploaded and a long toast is shown.
     */
    private void compressAndUpload() {
        String webUploadFilePath = Configs.getInstance().getWebUploadFilePath();
        File uploadFile = new File(webUploadFilePath);
        File compressedFile = new File(webUploadFilePath);
        boolean compressResult = ImageUtil.compressPicture(uploadFile, compressedFile, 80, 1024);
        if (compressResult) {
            uploadFile(webUploadFilePath);
        } else {
            Toast.makeText(this, R.string.web_activity_detail_image_deal_exception, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * These actions are registered for actionReceiver in initData. Upload start is broadcast by
     * uploadFile; progress reaches the page through UploadProgressHandler.
     */
    public static final String ACTION_UPLOAD_START = "action_web_upload_file_start";
    public static final String ACTION_UPLOAD_PROGRESS = "action_web_upload_file_progress";
    public static final String ACTION_UPLOAD_SUCCESS   = "action_web_upload_file_success";
    public static final String ACTION_UPLOAD_FAIL = "action_web_upload_file_fail";
    public static final String ACTION_DOWNLOAD_START = "action_web_dowload_file_start";
    public static final String ACTION_DOWNLOAD_END = "action_web_download_file_end";

    /**
     * Limits for decodeAndCompress: JPEG quality drops by compressStep from 100 while the output
     * is larger than maxImageSizeKb kilobytes.
     */
    private int maxImageSizeKb = 300;
    private int compressStep = 5;

    /**
     * Created when the activity instance is constructed, so it exists before initData registers it
     * and onDestroy unregisters it.
     */
    private BroadcastReceiver actionReceiver = new WebActionReceiver(this);

    private ShareButtonReceiver shareReceiver = null;

    String tag = getClass().getSimpleName();


    private class ShareButtonReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase("ydweb_action_show_share_btn")){
                if(webContainer != null){
                    webContainer.hideLoadingIndicator();
                }
            }else if(intent.getAction().equalsIgnoreCase("ydweb_action_hide_share_btn")){
                if(webContainer != null){
                   webContainer.showLoadingIndicator();
                }
            }

        }
    }

    /**
     * Creates one PhotoUploader on first use and reuses it after that. The start action is
     * broadcast before the upload so the receiver can update the page first. The upload source
     * comes from Configs, and UploadProgressHandler gets this activity for the callbacks.
     */
    public void uploadFile(String path) {
        if(uploader == null){
            uploader = new PhotoUploader();
        }
        Intent intent = new Intent("action_web_upload_file_start");
        sendBroadcast(intent);

        uploader.execute(new File(path), Configs.getInstance().getWebUploadSource(), new UploadProgressHandler(this));
    }

    private PhotoUploader uploader=null;

    private File compressToCache(File originImageFile) {
        deleteFile(new File(Configs.getInstance().getCacheDir() + "/upload.png"));

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;// 获取原始图片大小
        BitmapFactory.decodeFile(originImageFile.getAbsolutePath(), options);// 此时返回bm为空

        options.inSampleSize =  1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeAndCompress(originImageFile.getAbsolutePath(), options);

        File compressedFile = new File(Configs.getInstance().getCacheDir(), "upload.png");
        try {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(compressedFile))) {
                Log.d(tag, "保存图片成功");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return compressedFile;
    }

    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            if (width > height ) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Quality starts at 100 and steps down by 5 while the output is over 300 KB: 95, 90 and so on
     * down to 55. When the next step would reach 50 the loop stops without encoding at 50, so the
     * result can still be over the limit. The first bitmap is recycled and a new one is decoded
     * from the final JPEG bytes.
     */
    private Bitmap decodeAndCompress(String path,BitmapFactory.Options options){
        int quality = 100;
        Bitmap b= BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > maxImageSizeKb) {
            quality -= compressStep;
            if(quality <= 50)
                break;
            baos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        b.recycle();
        return BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
}
