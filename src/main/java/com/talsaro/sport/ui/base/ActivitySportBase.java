/*
 * Base activity that places every subclass's content inside the root_view frame of a shared
 * layout, with an optional navigation bar over it. It also offers a shared progress dialog and an
 * error-and-retry view that covers the content. Photo picking from the camera or album, with
 * optional square cropping, keeps its state in static fields between the start call and
 * onActivityResult. Image cache entries registered by the subclass are evicted on destroy. The
 * resume and pause hooks share static fields that time how long the app stayed in the background,
 * so a welcome screen can be shown after a long absence.
 */
package com.talsaro.sport.ui.base;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.FileEx;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.common.widget.TimeLimitedProgressDialog;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.sport.ui.widget.WrapLoadFailRetry;
import com.talsaro.sport.ui.widget.WrapLoadFailRetry.RetryCallback;
import com.talsaro.sport.ui.widget.dlg.DlgAlertHelper;
import com.talsaro.sport.ui.widget.dlg.ManDlg;
import com.talsaro.sport.ui.widget.dlg.ManDlg.OnCancelListener;
import com.talsaro.sport.ui.widget.dlg.ManDlg.OnDismissListener;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.widget.ViewOnNetNotAvailable;

import java.io.File;
import java.util.LinkedList;

import okhttp3.Call;

import org.json.JSONObject;

public class ActivitySportBase extends ActivityBase implements NavigationBar.NavBnClickedListener, OnDismissListener {

    /**
     * Holds the pause time recorded by the most recently resumed activity, or 0 when nothing is
     * pending. Every onResume sets it back to 0.
     */
    private static long sTsForAd = 0;
    /**
     * Holds the last resumed instance, so only its pause records sTsForAd. It is cleared on
     * destroy if it still points to this activity.
     */
    private static ActivitySportBase sLastActivity = null;

    protected TimeLimitedProgressDialog mProgressDialog;

    private static final int kReqPickImageAlbum = 10001;
    private static final int kReqPickImageCamera = 10002;
    private static final int kReqCropImage = 10003;
    /**
     * These ids go to the action sheet in pickImageWithChoice so the listener can tell which entry
     * was chosen.
     */
    private static final int kActionCancel = 0;
    private static final int kActionAvatarCamera = 3;
    private static final int kActionAvatarAlbum = 4;
    /**
     * The picking state is static, so every instance of every subclass shares it.
     * configImagePickCrop on one activity changes the next pick in another.
     */
    private static boolean needCrop = false;
    private static File pickPhotoSaveFile;
    private static File pickPhotoCropFile;
    private static int imageCropSize;

    private NavigationBar navigationBar;
    private ViewOnNetNotAvailable viewOnNetNotAvailable;
    /**
     * Created lazily by the setImageAutoRelease helpers. Each entry is evicted from the image
     * pipeline in onDestroy.
     */
    private LinkedList<Uri> autoReleaseUris = null;

    /**
     * Runs on the main thread. Messages tagged with an activity are removed when that activity is
     * destroyed.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    protected boolean hasNavigationBar() {
        return true;
    }

    protected boolean hasNavBackBn() {
        return true;
    }

    protected NavigationBar navigationBar() {
        return navigationBar;
    }

    protected void initNavBar(NavigationBar navigationBar) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly to install activity_base, which must provide root_view. After this,
        // a subclass's setContentView goes through the overrides below, so subclasses must call
        // super.onCreate first.
        super.setContentView(AppResources.LayoutIds.activity_base);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the XML root's own layout params are dropped and replaced
        // with match_parent.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return findViewById(AppResources.ViewIds.content_view);
    }

    protected boolean isTransparentNavigation() {
        return false;
    }

    public FrameLayout getRootView() {
        return (FrameLayout) findViewById(AppResources.ViewIds.root_view);
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams lp) {
        // The content view gets the content_view id so that getContentView and
        // addViewCoverContentView can find it later.
        final FrameLayout rootLayout = (FrameLayout) findViewById(AppResources.ViewIds.root_view);
        contentView.setId(AppResources.ViewIds.content_view);
        if (hasNavigationBar()) {
            navigationBar = new NavigationBar(this);
            final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(AppResources.DimenRes.nav_height));
            navigationBar.setTitle(getTitle());
            if (hasNavBackBn())
                navigationBar.setLeftBnContent(NavigationBar.backBn(this));
            navigationBar.setNavBnClickedListener(this);
            // An opaque bar pushes the content down by nav_height through topMargin; a transparent
            // bar lies on top of the content instead. This cast needs lp to be a
            // FrameLayout.LayoutParams.
            if (!isTransparentNavigation()) {
                ((FrameLayout.LayoutParams) lp).topMargin = getResources().getDimensionPixelSize(AppResources.DimenRes.nav_height);
                navigationBar.setBackgroundColor(getResources().getColor(AppResources.ColorRes.title_bg));
            } else {
                navigationBar.setBackgroundColor(Color.TRANSPARENT);
            }
            initNavBar(navigationBar);
            // The content is added before the bar, so the FrameLayout draws the bar above it.
            rootLayout.addView(contentView, lp);
            rootLayout.addView(navigationBar, lp2);
        } else {
            rootLayout.addView(contentView, lp);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (navigationBar != null)
            navigationBar.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the messages whose token is this activity, that is, those posted by
        // runOnUiThreadDelay with repeatable true.
        sHandler.removeCallbacksAndMessages(this);
        if (autoReleaseUris != null && !autoReleaseUris.isEmpty()) {
            final ImagePipeline pipeline = Fresco.getImagePipeline();
            for (Uri uri : autoReleaseUris)
                pipeline.evictFromCache(uri);
            autoReleaseUris.clear();
        }
        if (sLastActivity == this)
            sLastActivity = null;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        final long now = System.currentTimeMillis();
        // Acts only after more than five minutes in the background. The wait is then
        // max(desktop_time, 60) seconds from the saved JSON. For example, after 6 minutes with
        // desktop_time 30 the wait becomes 60 s, and 360 s passes both checks. With desktop_time
        // 600, 360 s fails the second check and nothing opens.
        if (sTsForAd != 0 && now - sTsForAd > 5 * 60 * 1000) {
            try {
                final JSONObject data = JsonEx.jsonFromString(AppInstance.mulProcessPreferences("sp")
                        .getString("welcome_ad_context_key", null));
                final int desktop_status = data.getInt("desktop_status");
                int desktop_time = data.getInt("desktop_time");
                if (desktop_time < 60)
                    desktop_time = 60;
                if ((now - sTsForAd) > desktop_time * 1000 && ModuleHub.moduleMain().isGotoWelcome(this) && desktop_status == 1) {
                    ModuleHub.moduleMain().gotoActivityWelcome(this, true);
                    MobclickAgent.onEvent(ShadowApp.context(), "open_ad_desktop");
                }
            } catch (Throwable e) {
                //do nothing
            }
        }
        // Reset on every resume, so each pause is measured only once.
        sTsForAd = 0;
        sLastActivity = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        // Normally the leaving activity pauses before the next one resumes. The new activity then
        // sees a gap of milliseconds and resets it, so moving between screens never counts as time
        // away.
        if (sLastActivity == this)
            sTsForAd = System.currentTimeMillis();
    }

    @Override
    public void onNavLeftBnClicked() {
        finish();
    }

    @Override
    public void onNavTitleClicked() {
        //do nothing
    }

    @Override
    public void onNavRightBnClicked() {
        // Stops here unless a subclass that sets a right button overrides this.
        YDAssert.assertTrue(false); //如果setRightBn过得话，需要子类实现这个函数
    }

    public void showProgress(int msgId, boolean cancelable, OnCancelListener onCancelListener) {
        showProgress(getResources().getString(msgId), cancelable, onCancelListener);
    }

    public void showProgress(String content) {
        showProgress(content, true, null);
    }

    public void showProgress(boolean cancelable, OnCancelListener onCancelListener) {
        showProgress(null, cancelable, onCancelListener);
    }

    /**
     * Only the first call creates the dialog. While one exists, later calls just show it again,
     * and their msg and listener are ignored. This activity is passed as the dismiss listener so
     * that onDismiss can drop the reference.
     */
    public void showProgress(String msg, boolean cancelable, OnCancelListener onCancelListener) {
        if (mProgressDialog == null) {
            mProgressDialog = new TimeLimitedProgressDialog(this, msg, onCancelListener, this);
        }
        mProgressDialog.show();
    }

    protected void showLoadFailRetry(String errorMsg, RetryCallback retryCallback) {
        final WrapLoadFailRetry loadFailRetry = new WrapLoadFailRetry((ViewGroup) findViewById(AppResources.ViewIds.root_view));
        // The given callback is wrapped before it reaches the retry view, which draws into
        // root_view.
        loadFailRetry.show(errorMsg, new RetryCallbackWrapper(retryCallback, this));
    }

    public void showProgress(int msgId) {
        showProgress(msgId, false, null);
    }

    public void showProgress() {
        showProgress(false, null);
    }

    public void showProgress(Call call) {
        // These Call and CancelAble overloads always give a cancelable dialog, with a listener
        // built around the call.
        showProgress(null, true, new com.talsaro.sport.ui.base.CallCancelListener(this, call));
    }

    public void showProgress(String content, Call call) {
        showProgress(content, true, new CallCancelListener2(this, call));
    }

    public void showProgress(final CancelAble call) {
        showProgress(null, true, new CancelAbleListener(this, call));
    }


    public boolean isShowingProgress() {
        return mProgressDialog != null ? mProgressDialog.isShowing() : false;
    }

    public void updateProgressMsg(int msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setMsg(getResources().getString(msg));
        }
    }

    public void updateProgressMsg(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setMsg(msg);
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.close();
            // Dropping the reference means the next showProgress builds a new dialog with its new
            // message and listener.
            mProgressDialog = null;
        }
    }

    public void dismissProgress(OnDismissListener listener) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(listener);
            mProgressDialog = null;
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int itemId) {
        Toast.makeText(this, itemId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(ManDlg dlg) {
        // Called when the dialog dismisses itself, so isShowingProgress and showProgress do not
        // keep a stale dialog.
        mProgressDialog = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes first to any ManDlg open on this activity and is consumed there.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            final ManDlg dlg = ManDlg.dlgOfActivity(this);
            if (dlg != null) {
                dlg.onBackPressed();
                return true;
            }
        }
        // Returns false without handling the key once the activity is no longer running.
        return !isRunning() ? false : super.onKeyUp(keyCode, event);
    }

    protected void onPhotoPicked(File pickPhotoFile) {
        //nothing to do
    }

    protected void onPhotoPickFail(int failReason) {
        //nothing todo
    }

    /**
     * Writes static fields, so the setting holds for later picks in any activity until it is set
     * again.
     */
    protected void configImagePickCrop(boolean needCrop, int imageCropSize) {
        ActivitySportBase.imageCropSize = imageCropSize;
        ActivitySportBase.needCrop = needCrop;
    }

    protected void pickImageWithChoice() {
        final DlgAlertHelper dlgAlert = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet,
                new AlertActionListener(this));
        dlgAlert.addAction(kActionAvatarCamera, AppResources.StringRes.pick_photo_camera);
        dlgAlert.addAction(kActionAvatarAlbum, AppResources.StringRes.pick_photo_album);
        dlgAlert.addAction(kActionCancel, AppResources.StringRes.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        dlgAlert.show();
    }

    /**
     * With cropping on, this asks the system crop activity for a 1:1 image of imageCropSize
     * pixels, written to a new thumbnail file. The result comes back as kReqCropImage. If no crop
     * activity can be started, the error is printed and no photo is delivered. Without cropping,
     * the saved file is passed straight to onPhotoPicked.
     */
    private void onGotFile() {
        if (needCrop) {
            pickPhotoCropFile = PathMgr.tmpThumbnailFile();

            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri fromFile = Uri.fromFile(pickPhotoSaveFile);
            intent.setDataAndType(fromFile, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageCropSize);
            intent.putExtra("outputY", imageCropSize);
            intent.putExtra("output", Uri.fromFile(pickPhotoCropFile));
            intent.putExtra("return-data", false);

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            try {
                startActivityForResult(intent, kReqCropImage);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            onPhotoPicked(pickPhotoSaveFile);
            pickPhotoSaveFile = null;
        }
    }

    private void buildSaveFile() {
        pickPhotoSaveFile = PathMgr.tmpImageFile();
    }

    /**
     * Reads the image path from column 1 of the content query and tries to copy that file into
     * pickPhotoSaveFile. If nothing comes back from the query, no callback runs.
     */
    private void onGotPickFormAlbum(Intent data) {
        final Uri uri = data.getData();
        final ContentResolver cr = getContentResolver();

        /* 取得图片路径 */
        final Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            final String imgPath = cursor.getString(1);
            cursor.close();
            boolean failed = true;
            try {
                failed = !FileEx.copyFile(new File(imgPath), pickPhotoSaveFile);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            Bitmap bitmap = null;
            // When the copy fails, the image is decoded from its path, or else from a file
            // descriptor on the URI. It is then saved again as JPEG at quality 80.
            if (failed) {
                try {
                    bitmap = BitmapFactory.decodeFile(imgPath);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (bitmap == null)
                {
                    try {
                        final ParcelFileDescriptor fd = cr.openFileDescriptor(uri, "r");
                        bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(),
                                null, null);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                if (!ImageUtil.saveBitmap2file(bitmap, pickPhotoSaveFile, Bitmap.CompressFormat.JPEG, 80)) {
                    onPhotoPickFail(AppResources.StringRes.toast_save_photo_fail);
                    return;
                }
                bitmap.recycle();
            }

            // The orientation is corrected on the saved copy before any cropping, so both the crop
            // and the direct callback see an upright image.
            ImageUtil.fixPictureOrientation(pickPhotoSaveFile.getAbsolutePath());
            onGotFile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For each request, a failure or cancel result drops the pending file references, so the
        // next pick starts fresh.
        if (requestCode == kReqPickImageCamera) {
            if (resultCode == RESULT_OK) {
                onGotFile();
            } else {
                pickPhotoSaveFile = null;
            }
        } else if (requestCode == kReqPickImageAlbum) {
            if (resultCode == RESULT_OK) {
                onGotPickFormAlbum(data);
            } else {
                pickPhotoSaveFile = null;
            }
        } else if (needCrop && requestCode == kReqCropImage) { // 如果corp了。 输出的文件是 onPhotoPicked(pickPhotoCropFile);
            if (resultCode == RESULT_OK) {
                onCorpPhoto();
            } else {
                pickPhotoSaveFile = null;
                pickPhotoCropFile = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onCorpPhoto() {
        // After a crop the uncropped source is deleted, and only the cropped file reaches the
        // subclass.
        pickPhotoSaveFile.delete();
        pickPhotoSaveFile = null;
        onPhotoPicked(pickPhotoCropFile);
        pickPhotoCropFile = null;
    }

    protected void pickImageFromAlbum() {
        buildSaveFile();
        final Intent intent;
        // Below API 19 this uses the generic content chooser; from API 19 on it picks directly
        // from external media images.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, kReqPickImageAlbum);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected void pickImageFromCamera() {
        buildSaveFile();
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera writes straight into pickPhotoSaveFile, so on RESULT_OK onGotFile can read
        // that file without any copying.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pickPhotoSaveFile));
        try {
            startActivityForResult(intent, kReqPickImageCamera);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 设置占位图，页面退出时会释放这部分内容
     */
    protected void setImageAutoReleaseRes(SimpleDraweeView draweeView, int failureId, ScalingUtils.ScaleType scaleType) {
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(failureId, scaleType).build());
        if (autoReleaseUris == null)
            autoReleaseUris = new LinkedList<>();
        autoReleaseUris.add(Uri.parse("res:///" + failureId));
    }

    protected void setImageAutoReleaseRes(SimpleDraweeView draweeView, int failureId) {
        setImageAutoReleaseRes(draweeView, failureId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    protected void setImageAutoReleaseUrl(SimpleDraweeView draweeView, String url) {
        draweeView.setImageURI(url);
        if (autoReleaseUris == null)
            autoReleaseUris = new LinkedList<>();
        autoReleaseUris.add(Uri.parse(url));
    }

    protected void setImageAutoReleaseUrl(SimpleDraweeView draweeView, Uri url) {
        draweeView.setImageURI(url);
        if (autoReleaseUris == null)
            autoReleaseUris = new LinkedList<>();
        autoReleaseUris.add(url);
    }

    protected void showErrorNetNotAvailable() {
        showErrorRetryView(AppResources.StringRes.error_net_not_available, AppResources.StringRes.error_net_not_available_desc, true);
    }

    /**
     * The first call creates the cover view over the content. Later calls only update its text.
     * When userRetry is false, they also clear its click listener.
     */
    protected void showErrorRetryView(int reason, int desc, boolean userRetry) {
        if (viewOnNetNotAvailable != null) {
            viewOnNetNotAvailable.setShowReason(reason, desc);
            if (userRetry)
                viewOnNetNotAvailable.setOnRetryClickListener(new RetryClickListener(this));
            else
                viewOnNetNotAvailable.setOnClickListener(null);
        } else {
            viewOnNetNotAvailable = new ViewOnNetNotAvailable(this);
            addViewCoverContentView(viewOnNetNotAvailable);
            viewOnNetNotAvailable.setShowReason(reason, desc);
            if (userRetry)
                viewOnNetNotAvailable.setOnRetryClickListener(new RetryClickListener2(this));
        }
    }

    /**
     * Same flow as the resource-id overload, but with literal text.
     */
    protected void showErrorRetryView(String reason, String desc, boolean userRetry) {
        if (viewOnNetNotAvailable != null) {
            viewOnNetNotAvailable.setShowReason(reason, desc);
            if (userRetry)
                viewOnNetNotAvailable.setOnRetryClickListener(new RetryClickListener3(this));
            else
                viewOnNetNotAvailable.setOnClickListener(null);
        } else {
            viewOnNetNotAvailable = new ViewOnNetNotAvailable(this);
            addViewCoverContentView(viewOnNetNotAvailable);
            viewOnNetNotAvailable.setShowReason(reason, desc);
            if (userRetry)
                viewOnNetNotAvailable.setOnRetryClickListener(new RetryClickListener4(this));
        }
    }

    protected void onErrorUserRetry() {
    }

    protected void removeErrorRetryView() {
        if (viewOnNetNotAvailable != null) {
            // Removes the cover view and releases it. The field is cleared so the next
            // showErrorRetryView builds a new one.
            getRootView().removeView(viewOnNetNotAvailable);
            viewOnNetNotAvailable.release();
            viewOnNetNotAvailable = null;
        }
    }

    /**
     * Copies the content's size and top margin, so the cover sits exactly over the content and
     * leaves an opaque bar visible. It goes in at index 1, right after the first child of the
     * root. When the root holds only the content and the bar, that puts it between them.
     */
    protected void addViewCoverContentView(View v) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(lp.width, lp.height);
        lp2.topMargin = lp.topMargin;
        getRootView().addView(v, 1, lp2);
    }

    public void runOnUiThreadDelay(long delay, boolean repeatable, Runnable run) {
        final Message m = Message.obtain(sHandler, run);
        // With repeatable true the message carries this activity as its token, so onDestroy
        // cancels it. With false it is untagged and still runs after destroy. The two-argument
        // overload uses true.
        if (repeatable)
            m.obj = this;
        sHandler.sendMessageDelayed(m, delay);
    }

    public void runOnUiThreadDelay(long delay, Runnable run) {
        runOnUiThreadDelay(delay, true, run);
    }

    /**
     * Cancels the given Call when the user cancels the progress dialog.
     */
    protected static class CallCancelListener implements OnCancelListener {
        private Call call;

        public CallCancelListener(Call call) {
            this.call = call;
        }

        @Override
        public void onCancel(ManDlg dlg) {
            call.cancel();
        }
    }

    /**
     * Passes retry straight to the wrapped callback.
     */
    private static class RetryCallbackWrapper implements RetryCallback {

        private RetryCallback callback;

        RetryCallbackWrapper(RetryCallback callback, ActivitySportBase activity) {
            this.callback = callback;
        }

        @Override
        public void retry() {
            callback.retry();
        }
    }
}
