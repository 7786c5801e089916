/*
 * Builds a tab screen of web-backed GroupRunView pages held in a ViewPagerLayout, with a
 * RadioGroup kept in step with the pager. The constructor stores the page URLs, then inflateLayout
 * inflates the layout, looks up views, wires click listeners and builds the pages, in that order
 * because each step uses fields the one before it sets. TabCheckedListener moves the pager when a
 * button is checked, and TabPageChangeListener checks the matching button and reinitialises that
 * page's web view when the pager moves. The right-hand title text either opens RankActivity or
 * shares the current page, chosen by rightMode.
 */
package com.talsaro.sport.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.RankActivity;
import com.talsaro.sport.run.outer.ViewPagerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示竞赛首页
 */
public class ChallengeTabView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
    protected LinearLayout tabContainer;
    protected RadioGroup tabGroup;
    protected ViewPagerLayout viewPagerLayout;
    protected ImageButton leftButton;
    protected RadioButton challengeRadio;
    protected RadioButton myRankRadio;
    protected RadioButton bicycleRankRadio;
    protected RadioButton fitnessRankRadio;
    protected TextView rankText;

    GroupRunView challengePage;
    GroupRunView myRankPage;
    GroupRunView bicycleRankPage;
    GroupRunView fitnessRankPage;

    /**
     * Pages in pager order. The challenge and my-rank pages come first, and the bicycle and
     * fitness pages are added only when their URLs are non-null, so the list holds two to four
     * entries and a page's index depends on which URLs were given.
     */
    protected List<View> pages = new ArrayList<View>();

    /**
     * Chooses what openRank does: 0 opens RankActivity and 1 shares the current page. setRightText
     * switches it to 1, and nothing in this class switches it back.
     */
    private int rightMode = 0; // 0-rank 1-share

    /**
     * These defaults are built from AppInstance.uid() when the object is created, but the
     * constructor overwrites both with its arguments before setupPages reads them.
     */
    private String challengeListUrl = "https://grouprun.example/grouprun/challenge_list?user_id="
            + AppInstance.uid();
    private String personRecordUrl = "https://grouprun.example/daychallenge/person_challenge_record?user_id="
            + AppInstance.uid();

    /**
     * Null means setupPages creates no page for that tab.
     */
    private String bicycleRankUrl = null;
    private String fitnessRankUrl = null;

    /**
     * 填充布局
     * @param context
     */
    public void inflateLayout(Context context) {
        // Inflates into this LinearLayout itself, so the findViewById lookups that follow search
        // this view's own children.
        View.inflate(context, R.layout.tab_challenge, this);
        getViews();
        bindClickListeners();
        setupPages();
    }

    /** 获取视图 */
    private void getViews() {
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        tabGroup = (RadioGroup) findViewById(R.id.tab_chall_rg);
        leftButton = (ImageButton) findViewById(R.id.title_left_ib);
        challengeRadio = (RadioButton) findViewById(R.id.rb_challenge);
        myRankRadio = (RadioButton) findViewById(R.id.rb_my_rank);
        bicycleRankRadio = (RadioButton) findViewById(R.id.rb_bicycle_rank);
        fitnessRankRadio = (RadioButton) findViewById(R.id.rb_fitness_rank);
        rankText = (TextView) findViewById(R.id.tab_chall_rank);
    }

    private void bindClickListeners() {
        // One listener serves both the back button and the rank text and dispatches by view id.
        TabClickListener listener = new TabClickListener(ChallengeTabView.this);
        findViewById(R.id.title_left_ib).setOnClickListener(listener);
        findViewById(R.id.tab_chall_rank).setOnClickListener(listener);
    }

    public ChallengeTabView(Context context, String aChallengeListUrl, String aPersonRecordUrl, String aBicycleRankUrl,
            String aFitnessRankUrl) {
        super(context);

        // These must be set before inflateLayout, because setupPages reads them to build the
        // pages.
        this.challengeListUrl = aChallengeListUrl;
        this.personRecordUrl = aPersonRecordUrl;
        this.bicycleRankUrl = aBicycleRankUrl;
        this.fitnessRankUrl = aFitnessRankUrl;

        this.inflateLayout(context);
    }

    /** 显示Tab按钮 */
    public void showTabs() {
        leftButton.setVisibility(VISIBLE);

        // Assumes tabGroup sits in a RelativeLayout, or the cast throws; setting the params again
        // applies the new centering rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabGroup.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tabGroup.setLayoutParams(layoutParams);

        bicycleRankRadio.setVisibility(VISIBLE);
        fitnessRankRadio.setVisibility(VISIBLE);
    }

    /** 结束该Activity */
    public void finishActivity() {
        ((Activity) getContext()).finish();
    }

    /** 重置Tab按钮状态 */
    public void resetTabs() {
        // Clears each tab's text and restores its icon, and turns off setOpenUrl on each page that
        // exists; the null checks skip pages that were never created for null URLs.
        challengeRadio.setText(null);
        challengeRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_run_white, 0, 0);
        if (challengePage != null)
            challengePage.setOpenUrl(false);

        if (myRankPage != null)
            myRankPage.setOpenUrl(false);

        if (bicycleRankPage != null)
            bicycleRankPage.setOpenUrl(false);

        if (fitnessRankPage != null)
            fitnessRankPage.setOpenUrl(false);

        myRankRadio.setText(null);
        myRankRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_walk_white, 0, 0);
        bicycleRankRadio.setText(null);
        bicycleRankRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rank_bicycle, 0, 0);
        fitnessRankRadio.setText(null);
        fitnessRankRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fitness_white, 0, 0);
    }

    /** 打开排行榜 */
    public void openRank() {
        if (rightMode == 0) {
            Intent intent = new Intent();
            intent.setClass(getContext(), RankActivity.class);
            getContext().startActivity(intent);
        } else {
            // Pager position is used directly as an index into pages.
            GroupRunView page = (GroupRunView) pages.get(viewPagerLayout.getViewPager().getCurrentItem());
            page.onShareClick();
        }
    }

    /** 设置右侧文字 */
    public void setRightText(String text) {
        // Only the visibility depends on international mode; the text, the cleared drawables and
        // the switch to share mode apply in both cases.
        if (AppInstance.isInternational())
            rankText.setVisibility(View.INVISIBLE);
        rankText.setText(text);
        rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightMode = 1;
    }

    /** 创建竞赛页面 */
    public void setupPages() {
        // Only the challenge URL gets the user id added through RunUtils.addUrlUserId; the other
        // URLs are used as passed.
        challengePage = new GroupRunView((Activity) getContext(), RunUtils.addUrlUserId(challengeListUrl), true);
        challengePage.hideTitleLayout();
        challengePage.setOpenUrl(true);
        pages.add(challengePage);

        myRankPage = new GroupRunView((Activity) getContext(), personRecordUrl, true);
        myRankPage.setOpenUrl(true);
        myRankPage.hideTitleLayout();
        pages.add(myRankPage);

        if (bicycleRankUrl != null) {
            bicycleRankPage = new GroupRunView((Activity) getContext(), bicycleRankUrl, true);
            bicycleRankPage.setOpenUrl(true);
            bicycleRankPage.hideTitleLayout();
            pages.add(bicycleRankPage);
        }

        if (fitnessRankUrl != null) {
            fitnessRankPage = new GroupRunView((Activity) getContext(), fitnessRankUrl, true);
            fitnessRankPage.setOpenUrl(true);
            fitnessRankPage.hideTitleLayout();
            pages.add(fitnessRankPage);
        }

        // add viewpage to viewgroup
        viewPagerLayout = new ViewPagerLayout(getContext());
        tabContainer.addView(viewPagerLayout);

        viewPagerLayout.init(pages);

        // set listener to switching focus tab
        viewPagerLayout.getViewPager().setOnPageChangeListener(new TabPageChangeListener(ChallengeTabView.this));
        // The first button is checked before TabCheckedListener is attached, so this initial check
        // does not move the pager.
        tabGroup.check(R.id.rb_challenge);
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(ChallengeTabView.this));

        // The page-change listener runs only on later moves, so the first page's web view is
        // reinitialised here instead.
        if (viewPagerLayout.getViewPager().getCurrentItem() == 0) {
            challengePage.reinitWebView();
        }
    }

    @Override
    public void onRefresh() {
        GroupRunView groupRunView = (GroupRunView) pages.get(viewPagerLayout.getViewPager().getCurrentItem());
        groupRunView.getWebView().reload();
    }

    public void setCurrenType(int index) {
        // Any exception from moving the pager is ignored, so a failed call leaves the current page
        // as it was.
        try {
            viewPagerLayout.getViewPager().setCurrentItem(index);
        } catch (Exception ignore) {
        }
    }
}
