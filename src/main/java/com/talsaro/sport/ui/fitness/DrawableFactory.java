/*
 * Builds rounded, colour-filled drawables and state lists that switch to a pressed look.
 * createStateDrawable parses two hex colours into rounded shapes through createGradientDrawable
 * and registers them for the pressed and unfocused states. createStateDrawableWithMask instead
 * lays a grey mask image over a given drawable for the pressed state. getInstance creates one
 * instance lazily and returns it.
 */
package com.talsaro.sport.ui.fitness;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.LogEx;
import com.talsaro.rejoice.huawei.R;

public class DrawableFactory {

    private static DrawableFactory instance;

    private DrawableFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DrawableFactory getInstance() {
        if (instance == null) {
            instance = new DrawableFactory();
        }
        return instance;
    }

    public StateListDrawable createStateDrawable(String normalColor, String pressColor) {

        Drawable normalDrawable;
        Drawable pressDrawable;
        // A colour is used only if both are non-empty. If either is null or "", both fall back to
        // the built-in pair, so passing only a normal colour still gives the defaults. Each array
        // holds four x/y corner pairs, which gives every corner an 8 px radius.
        if (!TextUtils.isEmpty(normalColor) && !TextUtils.isEmpty(pressColor)) {
            normalDrawable = createGradientDrawable(normalColor,
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8});
            pressDrawable = createGradientDrawable(pressColor,
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        } else {
            normalDrawable = createGradientDrawable("#FF199ADB",
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8});
            pressDrawable = createGradientDrawable("#FF1484BC",
                    new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        }


        StateListDrawable stateListDrawable = new StateListDrawable();
        // Both pressed entries, focused or not, map to the pressed shape. A StateListDrawable
        // picks the first entry whose states all match, so an idle unfocused view falls through to
        // the last entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused},
                pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused},
                pressDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused},
                normalDrawable);

        return stateListDrawable;
    }

    public StateListDrawable createStateDrawableWithMask(Drawable normalDrawable) {

        // The pressed layer stacks the grey mask image above normalDrawable, so the mask covers
        // the original. The same normalDrawable object serves both states.
        Drawable[] drawarray = {normalDrawable, ShadowApp.context().getResources().getDrawable(R.mipmap.fitness_plan_grey_mask_2x)};

        LayerDrawable pressDrawable = new LayerDrawable(drawarray);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused},
                pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused},
                pressDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused},
                normalDrawable);

        return stateListDrawable;
    }


    /**
     * Stroke and fill use the same parsed colour, so the 2 px border blends into the fill. If
     * Color.parseColor rejects the string, the error is logged and a plain blue ColorDrawable
     * without rounded corners is returned instead, so callers never get null.
     */
    private Drawable createGradientDrawable(String colorString, float[] radii) {
        Drawable ret = null;
        int mStrokeColor;
        int mFillColor;
        try {
            mStrokeColor = Color.parseColor(colorString);
            mFillColor = Color.parseColor(colorString);
            GradientDrawable gradientDrawable = new GradientDrawable();
            ret = gradientDrawable;
            gradientDrawable.setColor(mFillColor);
            gradientDrawable.setCornerRadii(radii);
            gradientDrawable.setStroke(2, mStrokeColor);
        } catch (Throwable t) {
            t.printStackTrace();
            LogEx.e(colorString);
            ret = new ColorDrawable(Color.BLUE);
        }

        return ret;
    }

}
