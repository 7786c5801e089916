/*
 * Shared frame for the registration screens: a fixed title bar with a left button, a right image
 * button and a right text button sits above a content container. onCreate installs the frame with
 * the superclass setContentView, and this class's setContentView override then inflates each
 * subclass layout into the container. Subclasses therefore have to call super.onCreate before
 * setContentView. Title-bar clicks go to overridable hooks. The class also owns one progress
 * dialog, reports resume and pause to analytics, and finishes itself when a request-code-1 child
 * returns RESULT_OK.
 */
package com.talsaro.sport.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.TimeLimitedProgressDialog;

public class BaseActivity extends ActivityBase implements View.OnClickListener {

    private TimeLimitedProgressDialog progressDialog;

    private FrameLayout rootView;

    private TextView rightText = null;

    private FrameLayout containerLayout = null;

    private ImageButton leftButton = null;

    private ImageButton rightButton = null;

    private TextView titleView = null;

    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * visible.
     */
    protected boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is added; Android rejects window feature requests made
        // after the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        try{
            // Calls the superclass version directly because the override below uses
            // containerLayout, which is still null at this point.
            super.setContentView(R.layout.base_container_layout);
        }catch (Throwable e){
            e.printStackTrace();
        }

        rootView = (FrameLayout) findViewById(com.talsaro.openutils.R.id.root_view);

        containerLayout = (FrameLayout) findViewById(R.id.base_container_content);

        leftButton = (ImageButton) findViewById(R.id.base_container_left_but);

        titleView = (TextView) findViewById(R.id.base_container_layout_title);

        rightText = (TextView) findViewById(R.id.base_container_right_text_but);

        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);

        rightButton = (ImageButton) findViewById(R.id.base_container_right_but);

        rightButton.setOnClickListener(this);

        // One dialog per activity, reused by every show and dismiss helper below.
        progressDialog = new TimeLimitedProgressDialog(this);
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a window that is going
     * away.
     */
    public void showProgressDialog(){
        if( isFinishing() )
            return;

        progressDialog.show();
    }

    public void showProgressMessage(String txt) {
        if( isFinishing() )
            return;

        progressDialog.setMsg(txt);
        progressDialog.show();
    }

    /**
     * Exceptions are swallowed, so callers can dismiss without checking whether the dialog is
     * showing or the window still exists.
     */
    public void dismissProgressDialog() {
        try{
            progressDialog.dismiss();
        }catch(Exception ex) {}
    }

    @Override
    public void setContentView(int layoutResID) {
        containerLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, containerLayout,true);

        titleView.setText(this.getString(com.talsaro.open.facebook.R.string.app_name));
    }

    /**
     * setTitle arrives here; the null check covers calls made before onCreate has looked up
     * titleView.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Padding is given in dp and converted to pixels: on a 2.0 density screen the left padding
     * becomes 10 px and the right 50 px.
     */
    protected void setLeftButtonIcon(int resourceId)
    {
        leftButton.setBackgroundResource(resourceId);
        leftButton.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()), 0);
    }

    protected void setRightButtonIcon(int resourceId)
    {
        rightButton.setBackgroundResource(resourceId);
        rightButton.setVisibility(View.VISIBLE);
    }
    /**
     * Always shows the text button; a null or empty argument leaves the current text unchanged.
     */
    protected void setRightText(String text)
    {
        rightText.setVisibility(View.VISIBLE);
        if(text != null && text.length() > 0)
        rightText.setText(text);
    }

    /**
     * Default left-button behaviour is the same as pressing back.
     */
    public void onLeftButtonClick()
    {
        onBackPressed();
    }

    public void hideLeftButton(){
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Empty hook; subclasses override it to react to the right image button.
     */
    public void onRightButtonClick()
    {
    }


    /**
     * Empty hook for the right text button.
     */
    protected void onRightTextClick()
    {
    }
    @Override
    protected void onResume(){

        super.onResume();

        MobclickAgent.onResume(this);

        resumed = true;
    }

    @Override
    protected void onPause(){

        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop(){

        super.onStop();

        resumed = false;
    }

    @Override
    protected void onDestroy(){

        super.onDestroy();
    }

    /**
     * Only the three title-bar ids are routed here; clicks from any other view that uses this
     * listener are ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.base_container_left_but:
	    	onLeftButtonClick();
            break;
        case R.id.base_container_right_but:
            onRightButtonClick();
        	break;
        case R.id.base_container_right_text_but:
        	onRightTextClick();
    		break;
    	default:
    		break;
    	}
    }

    /**
     * Request code 1 with RESULT_OK passes the OK result up and finishes this screen too; any
     * other code or result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

    	switch (requestCode) {
    	case 1:
        	if (resultCode == Activity.RESULT_OK) {
            	setResult(Activity.RESULT_OK);
            	finish();
        	}
    		break;
    	default:
    		break;
    	}
    }
}
