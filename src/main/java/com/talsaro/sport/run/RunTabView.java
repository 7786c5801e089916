/*
 * Builds the running tab screen: a header tab bar whose selections swap cached web pages into a
 * container, a notification entry, a welcome flower animation, and a camera button that leads to
 * publishing a post. The helper listener classes in this package call back into its
 * package-private fields and methods. Publishing runs in steps across them: onCameraClick checks
 * login and permission, the pick dialog chooses camera, album or no photo, and handleImageResult,
 * given the result data, shrinks the image and uploads it with PhotoUploader. PhotoUploadCallback
 * then opens the publish page with the returned photo id.
 */
package com.talsaro.sport.run;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.FllowerAnimation;
import com.talsaro.sport.common.widget.TimeLimitedProgressDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.person.PersonModifyActivity;
import com.talsaro.sport.widget.TabHeadView;
import com.talsaro.sport.widget.WebViewContainer;
import com.talsaro.yuebase.controller.net.file.PhotoUploader;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;

import java.io.File;
import java.io.IOException;

/**
 * Implements OnRefreshListener so that a swipe-to-refresh gesture reloads the current tab's page
 * through onRefresh.
 */
public class RunTabView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    private static final String logTag = PersonModifyActivity.class.getName();

    /**
     * Request code for the album picker; PhotoPickDialogListener passes it to
     * startActivityForResult, while the camera uses 1000.
     */
    public static int albumRequestCode = 13245;

    protected ImageButton backButton;
    protected LinearLayout headLayout;
    protected LinearLayout containerLayout;
    protected RelativeLayout tabRltContainer;
    protected LinearLayout webviewContainer;
    protected ImageView notifyIcon;
    protected RelativeLayout animationLayout;
    protected TextView notifyNum;
    protected LinearLayout animationInfo;
    protected SimpleDraweeView userHead;
    protected TextView welcomeWord;
    protected TextView notifyBadge;

    private TimeLimitedProgressDialog progressDialog;
    Activity activity = null;
    TabHeadView tabBar = null; // 顶部菜单栏
    /**
     * This is only the initial path: setupTabBar and resetTempPicFile replace it with
     * CommFuncs.getTempPicFilePath, and handleImageResult reads whatever value it holds at that
     * time.
     */
    private String tempPicPath = Configs.getInstance().getExternalPath()
            + "/user_portrait.jpg";// 本地临时图片路径
    File tempPicFile = null;// 本地临时图片
    /**
     * Caches one GroupRunView per tab position; TabSelectCallback fills it on the first selection
     * of a tab and reuses the page afterwards.
     */
    SparseArray<GroupRunView> tabPages = new SparseArray<>();
    private boolean loaded = false;
    private WebViewContainer.OnProgressListener tabListener = new EmptyPageChangeListener(this);

    /**
     * The order matters: the layout must be inflated before getViews looks the views up, and
     * setupTabBar adds the tab bar to headLayout, so it must run after getViews.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.tab_index, this);
        getViews();
        bindClickListeners();
        setupTabBar();
    }

    private void getViews() {
		backButton = (ImageButton) findViewById(R.id.title_group_run_left);
		headLayout = (LinearLayout) findViewById(R.id.tab_head_layout);
		containerLayout = (LinearLayout) findViewById(R.id.tab_llt_container);
		tabRltContainer = (RelativeLayout) findViewById(R.id.tab_rlt_container);
		webviewContainer = (LinearLayout) findViewById(R.id.tab_webview_container);
		notifyIcon = (ImageView) findViewById(R.id.title_group_run_notifycation);
		animationLayout = (RelativeLayout) findViewById(R.id.rlt_animation_layout);
		notifyNum = (TextView) findViewById(R.id.notify_num);
		animationInfo = (LinearLayout) findViewById(R.id.llt_animation_info);
		userHead = (SimpleDraweeView) findViewById(R.id.welcome_user_head);
		welcomeWord = (TextView) findViewById(R.id.welcome_user_word);
		notifyBadge = (TextView) findViewById(R.id.notify_num);
    }

    private void bindClickListeners()
    {
        // One shared listener serves all three views, and RunTabClickListener tells them apart by
        // view id.
        OnClickListener onClick = new RunTabClickListener(this);
        findViewById(R.id.notify_rl).setOnClickListener(onClick);
        findViewById(R.id.img_camera).setOnClickListener(onClick);
        findViewById(R.id.title_group_run_left).setOnClickListener(onClick);
    }
    
    public RunTabView(Activity activity) {
        super(activity);
        // activity is assigned before initView, so it is already set if the tab bar reports a
        // selection while initView runs.
        this.activity = activity;
        initView(activity);
    }

    public RunTabView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        initView(activity);
    }

    public void setHintNum(final String num) {
        if (notifyNum != null) {
            notifyNum.setVisibility(VISIBLE);
            notifyNum.setText(num);
        }
    }

    /**
     * Each call adds a new full-size FllowerAnimation to animationLayout; the end listener only
     * hides animationInfo, and hideAnimation changes visibility without removing the added views.
     */
    public void showAnimation(int type) {
        animationLayout.setVisibility(VISIBLE);
        FllowerAnimation anim = new FllowerAnimation(getContext(), type);
        anim.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        animationLayout.addView(anim);
        anim.startAnimation();
        anim.setListener(new FlowerEndListener(this));
        animationInfo.setVisibility(VISIBLE);
    }

    public void setImageHead(int user_id) {
        userHead.setImageURI(CommFuncs.getPortraitUrl(user_id));
    }

    public void setWelcomeMsg(String msg) {
        welcomeWord.setText(msg);
    }

    public void hideAnimation() {
        animationLayout.setVisibility(GONE);
    }

    public void setupTabBar() {
        tabBar = new TabHeadView(getContext());
        headLayout.addView(tabBar);
        // The check callback is registered before loadTabs, so a selection raised while the tabs
        // load already reaches TabSelectCallback.
        tabBar.setOnbuttonCheck(new TabSelectCallback(this));
        tabBar.loadTabs();
        tempPicPath = CommFuncs.getTempPicFilePath();
        // 创建临时拍照照片对象
        tempPicFile = new File(tempPicPath);
        // Any old temp photo is removed and an empty file is created in its place; a failure to
        // create it is only logged.
        if (tempPicFile.exists()) {
            tempPicFile.delete();
        } else {
            YDLog.i(logTag, "camera file exist");
        }

        try {
            tempPicFile.createNewFile();
            YDLog.i(logTag, "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.i(logTag, "camera file create exception");
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void openFeedNotify() {
        // Opening the notification page clears the badge first; the page is a WebActivityDetail_
        // that gets its address in the open_url extra.
        notifyBadge.setVisibility(View.GONE);

        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        intent.putExtra("open_url",
                "https://circle.example/notice/getFeedNotify");
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Logged-out users get a login prompt instead; logged-in users see the pick dialog only once
     * the camera permission is held.
     */
    public void onCameraClick() {
        // 用户点击添加动态
        if (AppInstance.account().hasLogin()) {
            // When hasPermission returns false nothing further happens here; onPermissionResult
            // opens the dialog once a grant is reported.
            if (PermissionUtil.hasPermission(activity,
                    Manifest.permission.CAMERA,
                    PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera))) {
                showPhotoPickDialog();
            }
        } else {
            // 登录
            LoginPromptDialog dialog = new LoginPromptDialog(getContext());
            dialog.showLoginPrompt();
        }

    }

    private void showPhotoPickDialog() {
        // The item order must match the indexes in PhotoPickDialogListener: 0 is the camera, 1 the
        // album and 2 publishing without a photo.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                getContext(), R.style.dialog))
                .setTitle(getContext().getString(R.string.publish_dynamci_title))
                .setItems(
                        new String[]{
                                getContext()
                                        .getString(R.string.pic_selection_item_camera),
                                getContext()
                                        .getString(R.string.pic_selection_item_albums),
                                getContext()
                                        .getString(R.string.index_tab_statements_of_dynamic)},
                        new PhotoPickDialogListener(this)).show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public void onPermissionResult(int[] grantResults) {

        // Only the first entry is checked, matching the single camera permission; a null or empty
        // array counts as denied and shows a toast.
        if (grantResults != null
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPhotoPickDialog();
        } else {
            Toast.makeText(activity,
                    getResources().getString(R.string.permission_camera_denied),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 重置临时保存图片的文件
     */
    final void resetTempPicFile() {
        if (tempPicFile.exists()) {
            tempPicFile.delete();
        } else {
            YDLog.i(logTag, "camera file not exist");
        }
        tempPicPath = CommFuncs.getTempPicFilePath();
        // The new File object is not created on disk here; the camera writes to it through
        // EXTRA_OUTPUT.
        tempPicFile = new File(tempPicPath);
        YDLog.i(logTag, "camera file create success");
    }

    public void goBack() {
        ((Activity) getContext()).onBackPressed();
    }

    public void showProgress() {
        // A new dialog replaces the field on every call, so hideProgress closes only the latest
        // one; exceptions from show are ignored.
        progressDialog = new TimeLimitedProgressDialog(getContext());
        progressDialog.setStime(15000);
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.close();
    }

    public void handleImageResult(Intent data) {
        // A null result returns before any progress dialog is shown.
        if (data == null) {
            return;
        }
        try {
            // An Action extra marks a camera result, and only the value camera is processed while
            // any other value does nothing; with no Action extra the data is treated as an album
            // pick.
            if (data.hasExtra("Action")) {
                if ("camera".equals(data.getStringExtra("Action"))) {
                    showProgress();
                    // The camera wrote to tempPicPath, which resetTempPicFile set just before the
                    // camera was launched; the image is loaded with the PIC_THUMB_MAX_SIDE limit
                    // and written back over the same path as a JPEG at quality 80 before the
                    // upload.
                    Bitmap bitmap = ImageUtil.loadImage(tempPicPath,
                            Configs.PIC_THUMB_MAX_SIDE);
                    if (bitmap != null) {
                        ImageUtil.saveBitmap2file(bitmap, new File(
                                        tempPicPath), Bitmap.CompressFormat.JPEG,
                                80);
                        bitmap.recycle();
                        uploadPhoto(tempPicPath);
                    } else {
                        Toast.makeText(
                                getContext(),
                                R.string.record_tab_abnormal_image_processing,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                showProgress();
                // The album image is first written to tempPicPath, so both branches continue from
                // the same file.
                CommFuncs.takeFixImage(data, getContext(), tempPicPath);// 获取到该图片，根据该图片修复本地路径中的图片
                Bitmap bitmap = ImageUtil.loadImage(tempPicPath,
                        Configs.PIC_THUMB_MAX_SIDE);
                if (bitmap != null) {
                    ImageUtil.saveBitmap2file(bitmap, new File(tempPicPath),
                            Bitmap.CompressFormat.JPEG,
                            80);
                    bitmap.recycle();
                    uploadPhoto(tempPicPath);
                } else {
                    Toast.makeText(getContext(),
                            R.string.record_tab_abnormal_image_processing,
                            Toast.LENGTH_LONG).show();
                }
            }

        } catch (Throwable e) {
            // Any failure in loading, saving or starting the upload is printed and otherwise
            // dropped.
            e.printStackTrace();
        }

    }

    public void uploadPhoto(String photoUrl) {
        // One uploader is created lazily and reused for later uploads; each upload is sent with
        // the label topic and a PhotoUploadCallback.
        if (photoUploader == null) {
            photoUploader = new PhotoUploader();
        }
        photoUploader.execute(new File(photoUrl), "topic",
                new PhotoUploadCallback(this));

    }

    public void showUploadFailed() {
        Toast.makeText(getContext(), R.string.index_tab_upload_fail,
                Toast.LENGTH_SHORT).show();
    }

    final void openPublishPage(String photo_ids) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebActivityDetail_.class);
        String strOpenUrl = Tools.getInstance().getUmengStrParams(
                "add_feed_web_url", "");
        // An empty configured value falls back to the built-in template.
        if (strOpenUrl.equalsIgnoreCase("")) {
            strOpenUrl = "https://circle.example/editDiscussion?user_id=%s&add_dynamic=1&photo_id=%s&is_coach=true";
        }
        // The template takes the user id and then the photo id: for user 42 and photo_ids 0, the
        // placeholders fill in that order, giving user_id=42 and photo_id=0.
        strOpenUrl = String.format(strOpenUrl, AppInstance.uidStr(), photo_ids);
        intent.putExtra("open_url", strOpenUrl);
        getContext().startActivity(intent);

    }
    private PhotoUploader photoUploader = null;


    @Override
    public void onRefresh() {
        // Reloads the web view of the first child in webviewContainer; if there is no child, or
        // the child is not a WebViewContainer, the exception is swallowed and nothing reloads.
        try {
            ((WebViewContainer) webviewContainer.getChildAt(0)).getWebView()
                    .reload();
        } catch (Exception e) {

        }
    }

}
