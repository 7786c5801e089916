/*
 * A FrameLayout whose height is always its width divided by a width-to-height ratio. The ratio
 * comes from the FixedWHRatio styleable's ratio attribute (default 1) or from setWHRatio, which
 * also requests a layout.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talsaro.common.R;

/**
 * 宽高比例固定
 */
public class FixedWHRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; stays 1 for the one-argument constructor.
     */
    private float whRatio = 1;

    public FixedWHRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initByAttr(attrs);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initByAttr(attrs);
    }

    private void initByAttr(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.FixedWHRatio);

            float ratio = a.getFloat(R.styleable.FixedWHRatio_ratio, 1f);
            whRatio = ratio;

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only the width spec's size is used, so width 360 with ratio 2 gives height 180. That 360
        // x 180 is passed as EXACTLY specs, which measureChildren combines with each child's
        // layout params, skipping GONE children.
        int height = (int) (mWidthSize / whRatio);
        measureChildren(MeasureSpec.makeMeasureSpec(mWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(mWidthSize, height);
    }

    public void setWHRatio(float ratio) {
        whRatio = ratio;

        requestLayout();
    }
}
