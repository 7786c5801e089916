/*
 * Loads an emoticon's bitmap by resource id from the context's resources, through
 * ResBitmapCache.instance().
 */
package com.talsaro.sport.ui.widget;

import android.content.Context;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.bitmap.ResBitmapCache;

public class ResBmpCache {
    public static NEBitmap emoticonBmp(Context ctx, int resId){
        return ResBitmapCache.instance().loadRes(ctx.getResources(), resId);
    }
}
