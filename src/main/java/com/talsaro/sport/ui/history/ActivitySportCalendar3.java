/*
 * Shows the four sport calendars as pages of a CalendarViewPager, which is the whole content view,
 * and keeps a radio group in the navigation bar title in step with the selected page. Checking a
 * button moves the pager, and swiping the pager checks the matching button; ignoreCheckChange
 * stops that second check from moving the pager again. Page positions equal the TYPE_ constants.
 * SportPagerAdapter builds each page fragment once, caches it in fragmentCache and registers the
 * pager with it for touch interception.
 */
package com.talsaro.sport.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;

public class ActivitySportCalendar3 extends ActivitySportBase implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    public static final int TYPE_STEP = 0;
    public static final int TYPE_RUN = 1;
    public static final int TYPE_RIDING = 2;
    public static final int TYPE_FITNESS = 3;
    /**
     * Extra read in onCreate; its value is one of the TYPE_ constants, and a missing extra means
     * TYPE_STEP.
     */
    private static final String EXTRA_SPORT_TYPE = "sport_type";
    private CalendarViewPager pager;
    private SportPagerAdapter pagerAdapter;
    /**
     * Keyed by page position, which is also the TYPE_ constant; filled only by
     * SportPagerAdapter.getItem.
     */
    private SparseArray<FragmentSportCalendarBase> fragmentCache;
    private RadioGroup navRadioGroup;
    /**
     * True only while onPageSelected checks a button, so that onCheckedChanged ignores the change
     * this causes.
     */
    private boolean ignoreCheckChange = false;

    public static void start(Context context, int type) {
        Intent i = new Intent(context, ActivitySportCalendar3.class);
        i.putExtra(EXTRA_SPORT_TYPE, type);
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity from the pager it registered with in onCreate.
        pager.removeOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 装载布局
        super.onCreate(savedInstanceState);
        this.pager = new CalendarViewPager(this);
        setContentView(pager);
        // 处理控件
        this.pagerAdapter = new SportPagerAdapter(getSupportFragmentManager());
        this.fragmentCache = new SparseArray<FragmentSportCalendarBase>();
        // A limit of 4 with only 4 pages keeps every page attached once it has been created, so
        // switching pages does not rebuild them.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        Intent i = getIntent();
        int sportType = TYPE_STEP;
        if (i != null) {
            sportType = i.getIntExtra(EXTRA_SPORT_TYPE, TYPE_STEP);
        }
        // The listener is set before check so that the first check moves the pager; for example,
        // TYPE_RIDING checks ck_sport_riding, and onCheckedChanged calls setCurrentItem(2).
        // navRadioGroup must already have been set by initNavBar at this point.
        navRadioGroup.setOnCheckedChangeListener(this);
        switch (sportType) {
            case TYPE_STEP:
                navRadioGroup.check(R.id.ck_sport_step);
                break;
            case TYPE_RUN:
                navRadioGroup.check(R.id.ck_sport_run);
                break;
            case TYPE_RIDING:
                navRadioGroup.check(R.id.ck_sport_riding);
                break;
            case TYPE_FITNESS:
                navRadioGroup.check(R.id.ck_sport_fitness);
                break;
            // For an unknown type the assertion fails, nothing is checked, and the pager stays
            // where the adapter put it.
            default:
                YDAssert.assertTrue(false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The check below calls onCheckedChanged at once; because of the flag, it returns without
        // calling setCurrentItem again for a page that is already selected.
        ignoreCheckChange = true;
        switch (position) {
            case TYPE_STEP:
                navRadioGroup.check(R.id.ck_sport_step);
                break;
            case TYPE_RUN:
                navRadioGroup.check(R.id.ck_sport_run);
                break;
            case TYPE_RIDING:
                navRadioGroup.check(R.id.ck_sport_riding);
                break;
            case TYPE_FITNESS:
                navRadioGroup.check(R.id.ck_sport_fitness);
                break;
            // Not expected, since getCount gives positions 0 to 3 only.
            default:
                YDAssert.assertTrue(false);
                break;
        }
        ignoreCheckChange = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initNavBar(NavigationBar navigationBar) {
        // Inflated with no parent and placed as the title view; here the fitness button stays
        // visible in every mode.
        navRadioGroup = (RadioGroup) getLayoutInflater().inflate(R.layout.vg_sport_calendar_navigation_switch, null);
        navigationBar.setNavTitleView(navRadioGroup);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This change came from onPageSelected, so the pager already shows the matching page.
        if (ignoreCheckChange) {
            return;
        }
        switch (checkedId) {
            case R.id.ck_sport_step:
                pager.setCurrentItem(TYPE_STEP);
                break;
            case R.id.ck_sport_run:
                pager.setCurrentItem(TYPE_RUN);
                break;
            case R.id.ck_sport_riding:
                pager.setCurrentItem(TYPE_RIDING);
                break;
            case R.id.ck_sport_fitness:
                pager.setCurrentItem(TYPE_FITNESS);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for a
     * position; the page count is fixed at 4.
     */
    private class SportPagerAdapter extends FragmentPagerAdapter {

        public SportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment if there is one. Otherwise it creates one by position
            // and caches it, and only a newly created fragment gets the pager as its
            // intercept-touch view.
            FragmentSportCalendarBase fragment = fragmentCache.get(position);
            if (fragment == null) {
                switch (position) {
                    case TYPE_STEP:
                        fragment = new StepHistoryCalendarFragment();
                        fragmentCache.put(TYPE_STEP, fragment);
                        break;
                    case TYPE_RUN:
                        fragment = new RunCalendarFragment();
                        fragmentCache.put(TYPE_RUN, fragment);
                        break;
                    case TYPE_RIDING:
                        fragment = new RideCalendarFragment();
                        fragmentCache.put(TYPE_RIDING, fragment);
                        break;
                    case TYPE_FITNESS:
                        fragment = ModuleHub.moduleFitnessVideo().fragmentFitness(0);
                        fragmentCache.put(TYPE_FITNESS, fragment);
                        break;
                }
                fragment.setInterceptTouchView(pager);
            }
            return fragment;
        }

        @Override
        public int getCount() {

            // One page for each TYPE_ constant, positions 0 to 3.
            return 4;
        }


    }
}
