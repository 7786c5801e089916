/*
 * Frame layout that always measures itself and its children as a square, choosing the side from
 * the two incoming specs and then passing one EXACTLY spec for both dimensions.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        // Modes differ: a bounded width with an UNSPECIFIED height takes the width as side, two
        // bounded specs take the smaller size, and an UNSPECIFIED width keeps the height size.
        if(wm != hm) {
            switch (wm) {
                case MeasureSpec.UNSPECIFIED:
                    break;
                case MeasureSpec.AT_MOST:
                case MeasureSpec.EXACTLY: {
                    if(hm == MeasureSpec.UNSPECIFIED) {
                        h = w;
                    }
                    else {
                        h = w > h ? h : w;
                    }
                    break;
                }
            }
        }
        else {
            // Same modes, including both UNSPECIFIED, take the smaller size: width EXACTLY 720 and
            // height EXACTLY 1280 give a 720 by 720 square.
            h = w > h ? h : w;
        }
        // Both dimensions get this spec, so children are measured against the square too.
        int size = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
