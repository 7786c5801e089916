/*
 * Blends two ARGB colors in a straight line, one channel at a time.
 */
package com.talsaro.yuebase.controller.tools;

import android.content.Context;

public class ColorUtil {
    /**
     * Resolves both resource ids to colors, then interpolates with evaluate.
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startResId, int endResId) {
        return ColorUtil.evaluate(fraction, context.getResources().getColor(startResId),
                context.getResources().getColor(endResId));
    }

    public static int evaluate(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        // fraction should lie in 0..1; channels are not clamped. Example: black 0xFF000000 to
        // white 0xFFFFFFFF at 0.5 gives each RGB channel (int)127.5 = 127, so the result is
        // 0xFF7F7F7F.
        return (startA + (int) (fraction * (endA - startA)) << 24) |
                (startR + (int) (fraction * (endR - startR)) << 16) |
                (startG + (int) (fraction * (endG - startG)) << 8) |
                (startB + (int) (fraction * (endB - startB)));
    }
}
