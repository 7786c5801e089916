/*
 * Builds rounded, stroked backgrounds from color resource ids, resolving the colors through the
 * application context. createPressedStateDrawable makes two of these shapes that differ only in
 * fill color. It wraps them in a state list so a view shows the pressed fill while it is touched.
 */
package com.talsaro.sport.ui.rank;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.talsaro.common.uibase.ShadowApp;

public class DrawableHelper {

    public static StateListDrawable createPressedStateDrawable(int bgColor, int bgPressedColor,
                                                               int strokeColor, float[] radii, int storkeWidth) {
        Drawable nomal = createRoundedDrawable(bgColor, strokeColor, radii, storkeWidth);
        Drawable pressed = createRoundedDrawable(bgPressedColor, strokeColor, radii, storkeWidth);
        StateListDrawable listDrawable = new StateListDrawable();
        // State entries are matched in the order they are added, and the first match wins, so both
        // pressed entries are placed ahead of the unfocused normal entry.
        listDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused}, pressed);
        listDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, pressed);
        listDrawable.addState(new int[]{-android.R.attr.state_focused}, nomal);
        return listDrawable;
    }

    public static Drawable createRoundedDrawable(int bgColor, int strokeColor, float[] radii, int storkeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ShadowApp.context().getResources().getColor(bgColor));
        // radii holds eight values, an x and a y radius for each corner in turn, starting at
        // top-left.
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setStroke(storkeWidth, ShadowApp.context().getResources().getColor(strokeColor));
        return gradientDrawable;
    }
}
