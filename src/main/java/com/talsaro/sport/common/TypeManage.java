/*
 * Loads four typefaces eagerly in one constructor on the first request and hands out the same
 * instances afterwards.
 */
package com.talsaro.sport.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces loaded once from assets/fonts; a font that fails to load falls back to the default
 * typeface.
 */
public class TypeManage {

    private static TypeManage sInstance;

    private final Typeface thinType;
    private final Typeface lightType;
    private final Typeface dinCondensedBold;
    private final Typeface eurostile;

    /**
     * The application context is kept when available so the singleton never holds an activity;
     * only the first caller's context is used, and later ones are ignored.
     */
    public static synchronized TypeManage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TypeManage(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private TypeManage(Context context) {
        thinType = load(context, "fonts/Roboto-Thin.ttf");
        lightType = load(context, "fonts/Roboto-Light.ttf");
        dinCondensedBold = load(context, "fonts/DINCondensedBold.ttf");
        eurostile = load(context, "fonts/Eurostile.ttf");
    }

    /**
     * Any throwable, such as a missing asset, is logged with its path and replaced by the default
     * typeface, so one bad font does not stop the others from loading.
     */
    private static Typeface load(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (Throwable t) {
            YDLog.e("TypeManage", "load " + path, t);
            return Typeface.DEFAULT;
        }
    }

    public Typeface getThinType() {
        return thinType;
    }

    public Typeface getLightType() {
        return lightType;
    }

    public Typeface getDINCondensedBold() {
        return dinCondensedBold;
    }

    public Typeface getEurostile() {
        return eurostile;
    }
}
