/*
 * Draws one horizontal dashed stroke across the view at half its height. The color comes from the
 * dash_line_color attribute (default 0xff888888) or from setColor. A new Paint, Path and
 * DashPathEffect are built on every draw from the current measured size.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.common.R;

/**
 * 一条虚线
 */
public class DashLine extends View {

    /**
     * Keeps its default of 0 when the view is built without attributes and setColor is not called.
     */
    private int color;

    public DashLine(Context context) {
        super(context);
        init(context, null);
    }

    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DashLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.DashLine);

            final int color = a.getColor(R.styleable.DashLine_dash_line_color, 0xff888888);
            this.color = color;

            a.recycle();
        }
    }

    public void setColor(int color) {
        // The new color is used on the next draw; nothing here requests a redraw.
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            Paint paint = new Paint();
            // This is integer division, so a measured width of 201 gives a stroke width of 100.
            paint.setStrokeWidth(getMeasuredWidth() / 2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            Path path = new Path();
            path.moveTo(0, getMeasuredHeight() / 2);
            path.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2);
            // Intervals of 5 on and 5 off, with a phase of 1 shifting where the pattern starts.
            PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            paint.setPathEffect(effects);
            canvas.drawPath(path, paint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
