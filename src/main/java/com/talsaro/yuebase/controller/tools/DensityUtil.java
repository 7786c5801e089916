/*
 * Each conversion multiplies by a scale factor from the display metrics and rounds to the nearest
 * pixel.
 */
package com.talsaro.yuebase.controller.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions from dp and sp to pixels, and the size of the display.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds rather than cuts: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5, where a plain cast would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity follows the user's font size setting, so sp sizes change with it while
        // dip2px results do not.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * {width, height} of the display in pixels.
     */
    public static int[] windowDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
