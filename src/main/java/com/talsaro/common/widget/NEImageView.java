/*
 * ImageView that holds the NEBitmap it shows. setNeBitmap stores the result of retain() on the new
 * bitmap before showing it, then calls release() on the old one. setResAsNeBitmap passes a bitmap
 * from ResBitmapCache through that same path.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.bitmap.ResBitmapCache;

/**
 * ImageView showing an NEBitmap. The view keeps a reference of its own to the bitmap it shows and
 * gives it back when another one is set.
 */
public class NEImageView extends ImageView {
    protected NEBitmap neBitmap;

    public NEImageView(Context context) {
        super(context);
    }

    public NEImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NEImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shows bitmap (null clears the picture).
     */
    public void setNeBitmap(NEBitmap bitmap) {
        // Setting the same object again only redraws it, without calling retain or release, so the
        // view's single hold on it stays unchanged.
        if (bitmap == neBitmap) {
            setImageBitmap(bitmap == null ? null : bitmap.bitmap());
            return;
        }
        NEBitmap old = neBitmap;
        neBitmap = bitmap == null ? null : bitmap.retain();
        setImageBitmap(neBitmap == null ? null : neBitmap.bitmap());
        // The old bitmap is released only after the new one is on screen, so the view never shows
        // a bitmap it has already released.
        if (old != null) {
            old.release();
        }
    }

    /**
     * Shows a drawable resource through the shared ResBitmapCache.
     */
    public void setResAsNeBitmap(int resId) {
        // The cache's bitmap goes through setNeBitmap, which takes the view's own retain on it.
        setNeBitmap(ResBitmapCache.instance().loadRes(getResources(), resId));
    }
}
