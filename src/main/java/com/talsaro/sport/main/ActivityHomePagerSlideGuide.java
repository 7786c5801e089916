/*
 * A full-screen guide without a navigation bar. A click on the content view goes to
 * GuideClickListener. The back key also ends in finishWithResult, so leaving by back still reports
 * RESULT_OK.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.os.Bundle;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Shown once over the main screen: how to slide the home pager. A tap anywhere closes it with
 * RESULT_OK, and the main screen goes on with its run notices.
 */
public class ActivityHomePagerSlideGuide extends ActivitySportBase {

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pager_slide_guide);
        getContentView().setOnClickListener(new GuideClickListener(this));
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Package-visible. It sets RESULT_OK before finish() so the result reaches the caller.
     */
    void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
