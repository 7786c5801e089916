/*
 * Converts density-independent sizes to pixels for the display of the given context.
 */
package com.talsaro.common.utils;

import android.content.Context;

public class UiUtil {
    /**
     * dp to whole pixels for the display of context, rounded to the nearest pixel; e.g. 12 dp at
     * density 2 gives 24.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounding to the nearest pixel turns 1 dp at density 1.5 into 2, where truncation would
        // give 1.
        return Math.round(dp * density);
    }
}
