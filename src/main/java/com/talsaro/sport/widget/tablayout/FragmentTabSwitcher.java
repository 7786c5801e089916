/*
 * Shows one fragment at a time in a single container by adding every fragment once, hidden, and
 * then toggling visibility. The constructor adds them all and selects index 0 at once. selectTab
 * hides every fragment except the chosen one and stores its index, which getCurrentTab and
 * getCurrentFragment read back; getCurrentFragment throws if that index is outside the list.
 */
package com.talsaro.sport.widget.tablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentTabSwitcher {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int containerId;
    private int currentTab;

    /**
     * 初始化参数
     *
     * @param manager             FragmentManager
     * @param containerViewId     id
     * @param detachedFragment  指定的Fragments
     */
    public FragmentTabSwitcher(FragmentManager manager, int containerViewId, ArrayList<Fragment> detachedFragment) {
        fragmentManager = manager;
        containerId = containerViewId;
        fragments = detachedFragment;
        initFragments();
    }

    /**
     * 开始运行
     * 1.先对所有Fragment 添加到 parentlayout
     * 2.隐藏所有
     * 3.选择第一个显示
     */
    private void initFragments() {
        for (Fragment fragment : fragments) {
            // Each fragment is added and hidden in its own committed transaction, so none is
            // visible until selectTab runs.
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        selectTab(0);
    }

    /**
     * 切换 Fragment Tab ：隐藏当前的；显示被选的
     */
    public void selectTab(int tab) {
        // An out-of-range tab hides every fragment and is still stored as currentTab.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == tab) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = tab;
    }

    /**
     * 获取当前的Tab位置
     */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 获取当前显示的 Fragment
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }
}
