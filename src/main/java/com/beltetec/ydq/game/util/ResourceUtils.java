/*
 * Looks up resource ids by name at runtime through getIdentifier. Each helper fixes the resource
 * type and uses the context's own package name. getIdentifier returns 0 when no resource matches,
 * so callers get 0 rather than an exception.
 */
package com.beltetec.ydq.game.util;

import android.content.Context;

public class ResourceUtils {
    public static int getIdResId(String id, Context ctx) {
        return ctx.getResources().getIdentifier(id, "id", ctx.getPackageName());
    }

    public static int getLayoutResId(String id, Context ctx) {
        return ctx.getResources().getIdentifier(id, "layout", ctx.getPackageName());
    }

    public static int getStyleResId(String id, Context ctx) {
        return ctx.getResources().getIdentifier(id, "style", ctx.getPackageName());
    }

    public static int getDrawableResId(String id, Context ctx) {
        return ctx.getResources().getIdentifier(id, "drawable", ctx.getPackageName());
    }
}
