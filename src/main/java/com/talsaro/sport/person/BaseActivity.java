/*
 * A deprecated base activity that places each subclass's layout inside a shared frame with a title
 * bar and a second "tan" top bar. onCreate inflates the frame, finds its views and routes their
 * clicks to onClick, which calls goBack or the title and tan hooks that subclasses override.
 * setContentView is overridden so that a subclass's layout is inflated into the frame's container.
 * The class also routes the volume keys to the music stream and reports resume and pause to Umeng
 * analytics. A progress dialog can be shown and dismissed, with any exceptions ignored.
 */
package com.talsaro.sport.person;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.TimeLimitedProgressDialog;

/**
 * 基类 封装了所有的Activity
 *
 */
@Deprecated
public class BaseActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Created once in onCreate, with touches outside it set not to cancel it.
     */
    private TimeLimitedProgressDialog progressDialog;

    /** The title root relative layout. */
    private RelativeLayout rootView;

    private ImageButton leftTanButton, rightTanButton;
    private TextView tanTitleText;

    /** The container. */
    private FrameLayout container = null;

    /** The common title text view. */
    private TextView titleCenterText = null;

    private TextView titleRightText = null;

    private TextView titleLeftText = null;
    private ImageButton titleLeftButton = null;

    /** The common title top right button. */
    protected ImageButton titleRightButton = null;

    /** The title container. */
    private RelativeLayout titleContainer = null;

    /** The background container layout. */
    private LinearLayout bgContainer = null;
    /*
         * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so both window settings run
        // before super.onCreate and before the frame layout.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The frame is set through super.setContentView, which skips this class's override; that
        // override needs container, which is only found after the frame is in place.
        super.onCreate(savedInstanceState);

        // invoke super method.
        super.setContentView(R.layout.common_container_layout);

        // assignment views.
        rootView = (RelativeLayout) findViewById(com.talsaro.openutils.R.id.root_view);
        bgContainer = (LinearLayout) findViewById(R.id.activity_bg_container);
        container = (FrameLayout) findViewById(R.id.container);
        titleContainer = (RelativeLayout) findViewById(R.id.title_rl_container);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_ib);
        titleRightText = (TextView) findViewById(R.id.title_right_tx);
        titleCenterText = (TextView) findViewById(R.id.title_cen_tx);
        titleLeftText = (TextView) findViewById(R.id.title_left_tx);
        titleRightButton = (ImageButton) findViewById(R.id.title_right_ib);

        // These three views belong to the tan bar that showTanTitle reveals.
        leftTanButton = (ImageButton) findViewById(R.id.tan_ib_left);
        rightTanButton = (ImageButton) findViewById(R.id.tan_ib_right);
        tanTitleText = (TextView) findViewById(R.id.tan_title_text);

        // bind click listener.
        titleRightButton.setOnClickListener(this);
        titleLeftText.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        rightTanButton.setOnClickListener(this);
        leftTanButton.setOnClickListener(this);
        progressDialog = new TimeLimitedProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each saved state gets this fixed key and value before the superclass saves its own data.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the title bar background.
     *
     * @param resid
     *            the new title bar background
     */
    protected void setTitleBarBackground(int resid) {
        // -1 leaves the background unchanged; any other value is used as a drawable resource id.
        // setBgContainerBackground and the icon setters follow the same rule.
        if (resid != -1)
            titleContainer.setBackgroundResource(resid);
    }

    /**
     * Sets the background container background.
     *
     * @param resid
     *            the new background container background
     */
    protected void setBgContainerBackground(int resid) {
        if (resid != -1)
            bgContainer.setBackgroundResource(resid);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitleText(String text) {
        // Writes to the tan bar's title, not to the centre title that onTitleChanged updates.
        tanTitleText.setText(text);
    }

    /**
     * 显示顶部标题头
     */
    public void showTanTitle() {
        // Hides the standard title bar and shows the tan bar.
        titleContainer.setVisibility(View.GONE);
        findViewById(R.id.rlt_title_tans).setVisibility(View.VISIBLE);
    }

    /**
     * 获取设置标题文字
     *
     */
    public String getTitleText() {
        return tanTitleText.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showProgressDialog() {
        // Skipped while the activity is finishing; exceptions from show are swallowed, so the
        // dialog may not appear.
        if (!this.isFinishing()) {
            try {
                progressDialog.setMsg(getString(R.string.activity_base_deal_with));
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void dismissProgressDialog() {
        // Exceptions thrown by dismiss are ignored.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void goBack() {
        // Errors from onBackPressed are printed rather than rethrown.
        try {
            onBackPressed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title right text.
     *
     * @param text
     *            the new title right text
     */
    protected void setTitleRightText(String text) {
        // Empty text makes the view visible but keeps its previous text; null text throws on
        // length().
        titleRightText.setVisibility(View.VISIBLE);
        if (text.length() > 0)
            titleRightText.setText(text);
    }

    protected void setLeftTitleText(String text) {
        // Showing the left text also hides the left image button; as in setTitleRightText, empty
        // text keeps the old text.
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftButton.setVisibility(View.GONE);
        if (text.length() > 0)
            titleLeftText.setText(text);
    }

    /**
     * Sets the left button icon.
     *
     * @param resid
     *            the new left button icon
     */
    protected void setLeftButtonIcon(int resid) {
        titleLeftButton.setVisibility(View.VISIBLE);
        if (resid != -1)
            titleLeftButton.setImageResource(resid);
    }

    /**
     * Sets the right button icon.
     *
     * @param resid
     *            the new right button icon
     */
    protected void setRightButtonIcon(int resid) {
        titleRightButton.setVisibility(View.VISIBLE);
        if (resid != -1)
            titleRightButton.setImageResource(resid);
    }

    /**
     * Start title animation.
     * @param anim
     *            the anim
     */
    protected void startTitleAnimation(Animation anim) {
        // The null checks in these helpers allow titleRightButton, which is protected, to be null.
        if (titleRightButton != null)
            titleRightButton.startAnimation(anim);
    }

    /**
     * Clear title animation.
     */
    protected void clearTitleAnimation() {
        if (titleRightButton != null)
            titleRightButton.clearAnimation();
    }

    /**
     * Hide right button.
     */
    protected void hideRightButton() {
        if (titleRightButton != null)
            titleRightButton.setVisibility(View.GONE);
    }

    protected void showRightButton() {
        if (titleRightButton != null)
            titleRightButton.setVisibility(View.VISIBLE);
    }

    public void showTitleRightText() {
        titleRightText.setVisibility(View.VISIBLE);
    }

    /*
         * (non-Javadoc)
     *
     * @see android.app.Activity#onTitleChanged(java.lang.CharSequence, int)
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The check covers a title change that arrives before onCreate has found the centre title
        // view.
        if (titleCenterText != null)
            titleCenterText.setText(title);
    }

    protected void showRightTitleView() {
        titleRightText.setVisibility(View.VISIBLE);
    }

    /*
         * (non-Javadoc)
     *
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clears the container and inflates the given layout into it; it throws if called before
        // onCreate has found container.
        container.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, container, true);
    }

    /**
     * On title left clicked.
     */
    protected void onTitleLeftClicked() {

    }

    /**
     * On title right clicked.
     */
    protected void onTitleRightClicked() {

    }

    /*
         * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The left image button goes back, the right title text calls showTitleRightText, and the
        // remaining buttons call hooks that subclasses can override.
        switch (v.getId()) {
            case R.id.title_left_ib:
                goBack();
                break;
            case R.id.title_left_tx:
                onTitleLeftClicked();
                break;
            case R.id.title_right_tx:
                showTitleRightText();
                break;
            case R.id.title_right_ib:
                onTitleRightClicked();
                break;
            case R.id.tan_ib_left:
                onTanLeftClicked();
                break;
            case R.id.tan_ib_right:
                onTanRightClicked();
                break;

        }
    }

    /** 顶部标题左边按钮 **/
    protected void onTanLeftClicked() {
        // By default the tan bar's left button acts as back.
        this.onBackPressed();
    }

    /** 顶部标题右边按钮 **/
    protected void onTanRightClicked() {
    }

}
