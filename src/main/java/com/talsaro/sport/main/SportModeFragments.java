/*
 * Builds one home tab fragment per entry of SportMode.sportModes, in that order. It keeps a static
 * map from each mode's value to its fragment, so the hosting screen's button clicks can be routed
 * to the right tab.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

public class SportModeFragments {

    /**
     * Calling createFragments again replaces each mode's entry with the new instance.
     */
    private static SparseArray<HomeBaseTabFragment> fragmentsByMode = new SparseArray<>();

    public static ArrayList<HomeBaseTabFragment> createFragments() {
        ArrayList<HomeBaseTabFragment> fragments = new ArrayList<>();
        for (SportMode mode : SportMode.sportModes) {
            // the shown fragment must be the one that receives dispatched clicks
            HomeBaseTabFragment fragment = createFragment(mode);
            fragmentsByMode.put(mode.value, fragment);
            fragments.add(fragment);

        }
        return fragments;
    }

    private static HomeBaseTabFragment createFragment(SportMode mode) {
        HomeBaseTabFragment fragment;
        // Deamon and any mode without its own case share TabRunView.
        switch (mode) {
            case Deamon:
                fragment = TabRunView.create();
                break;
            case Run:
                fragment = RunTabFragment.create();
                break;
            case Bicycle:
                fragment = RideTabFragment.create();
                break;
            case Fitness:
                fragment = FitnessTabFragment.create();
                break;
            default:
                fragment = TabRunView.create();
                break;
        }
        return fragment;
    }
    
    public static void dispatchLeftClick(Context context, SportMode mode) {
    	// Every dispatch runs onPrepare before the button handler. Both lookups rely on
    	// createFragments having registered the mode.
    	HomeBaseTabFragment fragment = fragmentsByMode.get(mode.value);
    	fragment.onPrepare();
    	fragment.onLeftBtnClick(context);
    }
    
    public static void dispatchRightClick(Context context, SportMode mode) {
    	HomeBaseTabFragment fragment = fragmentsByMode.get(mode.value);
    	fragment.onPrepare();
    	fragment.onRightBtnClick(context);
    }

}
