/*
 * Maps each page of the home pager to a sport kind id and a title string. The order the constants
 * are declared in is the pager order, so ordinal, index in sportModes and page position all agree,
 * while value carries the separate kind id. Lookups by kind id or by position never throw and fall
 * back to the steps page.
 */
package com.talsaro.sport.main;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;

/**
 * The pages of the home mode pager, in pager order. value is the sport kind id that RunAim's day
 * infos and the saved run index type use (steps 2, run 0, ride 3, fitness 5).
 */
public enum SportMode {
    Deamon(2, R.string.sport_mode_step),
    Run(0, R.string.sport_mode_run),
    Bicycle(3, R.string.sport_mode_ride),
    Fitness(5, R.string.sport_mode_fitness);

    /**
     * Built once because values() makes a new array on every call. Every lookup reads this shared
     * array, so callers must not write into it.
     */
    public static final SportMode[] sportModes = values();

    public final int value;
    private final int titleRes;

    SportMode(int value, int titleRes) {
        this.value = value;
        this.titleRes = titleRes;
    }

    public int toInt() {
        return value;
    }

    /** The page titles, in pager order. */
    public static String[] strings() {
        String[] titles = new String[sportModes.length];
        for (int i = 0; i < sportModes.length; ++i) {
            // Looked up through the application context on every call and never cached.
            titles[i] = ShadowApp.context().getString(sportModes[i].titleRes);
        }
        return titles;
    }

    /** The mode of a kind id; steps for an unknown one. */
    public static SportMode getByValue(int value) {
        for (SportMode mode : sportModes) {
            if (mode.value == value) {
                return mode;
            }
        }
        return Deamon;
    }

    /** The mode at a pager position; steps for a position out of range. */
    public static SportMode valueOf(int position) {
        // For example, position 2 gives Bicycle, whose value is 3; position 4 or -1 gives Deamon.
        return position >= 0 && position < sportModes.length ? sportModes[position] : Deamon;
    }

    public static int getIndexByEnum(SportMode mode) {
        // Equals the pager position because sportModes is in declaration order; a null mode
        // throws.
        return mode.ordinal();
    }
}
