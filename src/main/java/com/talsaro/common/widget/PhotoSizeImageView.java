/*
 * Measures an image view to the width its parent offers and derives the height from the bitmap's
 * aspect ratio; without a loaded Android Bitmap it measures as NEImageView does.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class PhotoSizeImageView extends NEImageView {
    public PhotoSizeImageView(Context context) {
        super(context);
    }

    public PhotoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhotoSizeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(neBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        } else {
            if(neBitmap.bitmap() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        //固定宽度 高度按图片比例计算
        int w = MeasureSpec.getSize(widthMeasureSpec);
        Bitmap bitmap =neBitmap.bitmap();
        // Multiplying before dividing keeps integer precision: width 1080 and a 400x300 bitmap
        // give 1080 * 300 / 400 = 810.
        int h = w * bitmap.getHeight() / bitmap.getWidth();
        setMeasuredDimension(w, h);
    }
}
