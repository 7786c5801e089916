/*
 * Shows one sport calendar page at a time inside R.id.fragment_container, and switches pages when
 * a radio button in the navigation bar title is checked. Fragments are created lazily on first
 * selection and kept in fragmentCache under the TYPE_ constants. After that they are only hidden
 * and shown, never removed, so each one keeps its state. Each added fragment is tagged through
 * fragmentTag, and after recreation onCreate uses that tag to find the fragments the
 * FragmentManager restored and put them back in the cache. The sport_type extra passed by start
 * picks the first page.
 */
package com.talsaro.sport.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.ui.history.FragmentSportCalendarBase;

/**
 * 运动日历：每种类型使用单独的一个页面
 */
public class ActivitySportCalendar2 extends ActivitySportBase implements RadioGroup.OnCheckedChangeListener {
    public static final int TYPE_STEP = 0;
    public static final int TYPE_RUN = 1;
    public static final int TYPE_RIDING = 2;
    public static final int TYPE_FITNESS = 3;
    /**
     * Extra read in onCreate; its value is one of the TYPE_ constants, and a missing extra means
     * TYPE_STEP.
     */
    private static final String EXTRA_SPORT_TYPE = "sport_type";
    private RadioGroup navRadioGroup;
    /**
     * Fragment now visible. It is null until the first selection, including after recreation, and
     * in that case showFragment has nothing to hide.
     */
    private FragmentSportCalendarBase currentFragment = null;
    /**
     * Keyed by TYPE_ constant; holds every fragment created or restored, so a type is added to the
     * container at most once.
     */
    private SparseArray<FragmentSportCalendarBase> fragmentCache;

    public static void start(Context context, int type) {
        Intent i = new Intent(context, ActivitySportCalendar2.class);
        i.putExtra(EXTRA_SPORT_TYPE, type);
        context.startActivity(i);
    }

    /**
     * Hides the visible fragment and adds (newly) or shows the given one, all in a single
     * transaction; selecting the visible fragment again does nothing. When newly is true, the
     * fragment must already be in fragmentCache, because its tag comes from its cache key. For
     * example, a new run fragment stored under TYPE_RUN gets the tag sport_calendar_1.
     */
    private void showFragment(FragmentSportCalendarBase fragment, boolean newly) {
        if (fragment != currentFragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            if (newly) {
                int type = fragmentCache.keyAt(fragmentCache.indexOfValue(fragment));
                ft.add(R.id.fragment_container, fragment, fragmentTag(type)).commit();
            } else {
                ft.show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    private static String fragmentTag(int type) {
        return "sport_calendar_" + type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 装载布局
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_calendar2);
        // 处理控件
        this.fragmentCache = new SparseArray<>();
        // After recreation the FragmentManager has already re-added the fragments under their
        // tags. They are cached here so the listener reuses them instead of adding second copies.
        // They are hidden because currentFragment starts null, so showFragment would never hide
        // them. A type with no restored fragment stays absent and is created on demand.
        if (savedInstanceState != null) {
            FragmentTransaction restoreFt = getSupportFragmentManager().beginTransaction();
            for (int type : new int[]{TYPE_STEP, TYPE_RUN, TYPE_RIDING, TYPE_FITNESS}) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(fragmentTag(type));
                if (restored instanceof FragmentSportCalendarBase) {
                    fragmentCache.put(type, (FragmentSportCalendarBase) restored);
                    restoreFt.hide(restored);
                }
            }
            restoreFt.commit();
        }
        Intent i = getIntent();
        int sportType = TYPE_STEP;
        if (i != null) {
            sportType = i.getIntExtra(EXTRA_SPORT_TYPE, TYPE_STEP);
        }
        // The listener is set before check so that the check below fires onCheckedChanged and
        // shows the first page. navRadioGroup must already have been set by initNavBar at this
        // point.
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
            // For an unknown type the assertion fails and no button is checked, so no page is
            // shown.
            default:
                YDAssert.assertTrue(false);
                break;
        }
    }

    @Override
    protected void initNavBar(NavigationBar navigationBar) {
        // Inflated with no parent and placed as the navigation bar's title view; onCreate and the
        // listener depend on this field.
        navRadioGroup = (RadioGroup) getLayoutInflater().inflate(R.layout.vg_sport_calendar_navigation_switch, null);
        navigationBar.setNavTitleView(navRadioGroup);
        // In international mode the fitness button is hidden, so that page can only be reached
        // through the sport_type extra.
        if (AppInstance.isInternational()) {
            navRadioGroup.findViewById(R.id.ck_sport_fitness).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For an uncached type the fragment is created, stored in the cache first (showFragment
        // reads its key from there), then added, and the method returns. A cached fragment falls
        // through and is shown. An id not listed leaves fragment null.
        FragmentSportCalendarBase fragment = null;
        switch (checkedId) {
            case R.id.ck_sport_step:
                fragment = fragmentCache.get(TYPE_STEP);
                if (fragment == null) {
                    fragment = new StepHistoryCalendarFragment();
                    fragmentCache.put(TYPE_STEP, fragment);
                    showFragment(fragment, true);
                    return;
                }
                break;
            case R.id.ck_sport_run:
                fragment = fragmentCache.get(TYPE_RUN);
                if (fragment == null) {
                    fragment = new RunCalendarFragment();
                    fragmentCache.put(TYPE_RUN, fragment);
                    showFragment(fragment, true);
                    return;
                }
                break;
            case R.id.ck_sport_riding:
                fragment = fragmentCache.get(TYPE_RIDING);
                if (fragment == null) {
                    fragment = new RideCalendarFragment();
                    fragmentCache.put(TYPE_RIDING, fragment);
                    showFragment(fragment, true);
                    return;
                }
                break;
            case R.id.ck_sport_fitness:
                fragment = fragmentCache.get(TYPE_FITNESS);
                if (fragment == null) {
                    // The fitness page comes from the fitness video module, created with argument
                    // 0.
                    fragment = ModuleHub.moduleFitnessVideo().fragmentFitness(0);
                    fragmentCache.put(TYPE_FITNESS, fragment);
                    showFragment(fragment, true);
                    return;
                }
                break;
        }
        showFragment(fragment, false);
    }
}
