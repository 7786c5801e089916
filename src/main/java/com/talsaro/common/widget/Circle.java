/*
 * Fills a circle in the color from the Circle styleable's android:color attribute or from
 * setColor, using one anti-aliased Paint made during construction.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.common.R;

public class Circle extends View {
    private Paint paint;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public Circle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public Circle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
            // When attrs is null this step is skipped and the Paint keeps its own default color.
            final int realColor = a.getColor(R.styleable.Circle_android_color, 0xffffff);

            setColor(realColor);
            a.recycle();
        }
    }

    public void setColor(int color) {
        // The color shows on the next draw pass; this method does not request one.
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width sizes the shape (center (r, r), radius r), so a width of 40 draws a
        // circle of radius 20 at (20, 20) whatever the height.
        float r = getMeasuredWidth() / 2f;
        canvas.drawCircle(r, r, r, paint);
    }
}
