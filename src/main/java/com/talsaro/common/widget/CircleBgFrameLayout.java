/*
 * Paints a filled, anti-aliased oval over the layout's whole measured area in onDraw, before the
 * children are drawn, so the oval sits behind them. The color comes from the Circle styleable's
 * android:color attribute or from setColor. Measuring widens the layout to at least its height, so
 * a layout that is narrower than it is tall becomes a circle.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talsaro.common.R;

public class CircleBgFrameLayout extends FrameLayout {
    private Paint paint;
    private RectF rectF;

    public CircleBgFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CircleBgFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CircleBgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CircleBgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first with the original specs, and only this layout's own width is
        // then raised. For example, 80 x 100 becomes 100 x 100, while 120 x 100 keeps its size and
        // draws an ellipse.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width < height) {
            setMeasuredDimension(height, height);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        rectF = new RectF();
        // Starting color, replaced when the attribute is read below.
        paint.setColor(0xff00ff00);
        paint.setAntiAlias(true);

        // ViewGroups skip onDraw by default; without this the oval would never be drawn.
        setWillNotDraw(false);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
            final int realColor = a.getColor(R.styleable.Circle_android_color, 0xffffff);

            setColor(realColor);
            a.recycle();
        }
    }

    public void setColor(int color) {
        if (color != paint.getColor()) {
            paint.setColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        canvas.drawOval(rectF, paint);
    }
}
