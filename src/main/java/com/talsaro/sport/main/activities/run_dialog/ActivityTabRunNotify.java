/*
 * Shows the notifications passed in the intent as a swipeable dialog made of a ViewPager built in
 * code and a row of page-indicator dots. onCreate reads the RunNotifyInfo extra before setting the
 * layout. initViews then builds the dots and the pager, both sized from notifyInfos, which
 * therefore must already be loaded. Page changes move the selected dot. The close button and back
 * both set RESULT_OK and finish with a fade-out exit animation. onDestroy releases the adapter so
 * it drops its reference to this activity.
 */
package com.talsaro.sport.main.activities.run_dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.controller.tools.DensityUtil;

import java.util.ArrayList;

public class ActivityTabRunNotify extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private LinearLayout indexLayout;
    private ViewPager viewPager;

    /**
     * Filled by loadNotifyInfo; stays null when the intent lacks the extra.
     */
    private ArrayList<RunNotifyInfo.NotifyInfo> notifyInfos;

    /**
     * Holds one dot per notification, index-aligned with the pager pages. It stays null until
     * addIndicators creates it.
     */
    private ImageView[] pointViews = null;

    private NotifyPagerAdapter adapter;

    private void loadNotifyInfo() {
        Intent intent = getIntent();
        // The key "notify_info_v2" must match the key under which the sender put the serialized
        // RunNotifyInfo.
        RunNotifyInfo info = (RunNotifyInfo)intent.getSerializableExtra("notify_info_v2");
        if (info!=null){
            notifyInfos = info.notifyInfoList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because addIndicators and the adapter both read notifyInfos.
        loadNotifyInfo();
        setContentView(R.layout.activity_tab_run_notify);
        initViews();
    }

    private void initViews(){
        indexLayout = (LinearLayout)findViewById(R.id.dialog_index_layout);
        addIndicators();

        // The pager is created in code rather than taken from the layout, so setupViewPager sizes
        // it before adding it to the container.
        viewPager = new ViewPager(this);
        setupViewPager();

        adapter = new NotifyPagerAdapter(this, notifyInfos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        findViewById(R.id.dialog_close).setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    private void setupViewPager(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is 96% of the screen width. For example, a 1080 px wide screen gives 1080 *
        // 0.96 = 1036.8, truncated to a 1036 px tall pager.
        int height = (int)(dm.widthPixels * 0.96f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
        viewPager.setLayoutParams(params);
        RelativeLayout pagerContainer = (RelativeLayout)findViewById(R.id.dialog_view_pager_container);
        pagerContainer.addView(viewPager);
    }

    private void addIndicators(){
        // An empty list leaves pointViews null, which onPageSelected checks for.
        if (!notifyInfos.isEmpty()){
            int count = notifyInfos.size();
            pointViews = new ImageView[count];
            for (int i = 0; i < count; i++){
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 5 dp left margin, converted to pixels, spaces the dots apart.
                params.leftMargin = DensityUtil.dip2px(this,5);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                pointViews[i] = imageView;
                // The first dot starts selected to match setCurrentItem(0) in initViews.
                if(i == 0){
                    pointViews[i].setBackgroundResource(R.drawable.shape_run_notify_page_selected_point);
                }else{
                    pointViews[i].setBackgroundResource(R.drawable.shape_run_notify_page_unselected_point);
                }

                indexLayout.addView(pointViews[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                closeDialog();
                break;
        }
    }

    private void closeDialog(){
        // NotifyPagerAdapter reports the same result when a page is tapped, so the caller sees
        // RESULT_OK for every way of closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade-out replaces the default exit transition; an enter
        // animation of 0 means none.
        overridePendingTransition(0, R.anim.anim_exit_alpha_down);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setContentTransitionManager(TransitionManager tm) {
        super.setContentTransitionManager(tm);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pointViews != null){
            // The modulo keeps the index inside the dot array. With one dot per page it leaves the
            // position unchanged, for example 2 % 3 = 2.
            position = position % pointViews.length;
            pointViews[position].setBackgroundResource(R.drawable.shape_run_notify_page_selected_point);
            for(int i = 0; i < pointViews.length; i++){
                if(position != i){
                    pointViews[i].setBackgroundResource(R.drawable.shape_run_notify_page_unselected_point);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After release the adapter no longer holds this activity, and its finishWithResult does
        // nothing.
        if (adapter != null)
            adapter.release();
    }
}
