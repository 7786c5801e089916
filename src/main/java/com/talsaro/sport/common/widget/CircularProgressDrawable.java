package com.talsaro.sport.common.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring filled clockwise from the top to a fraction of its circumference; startAnimation grows
 * the fill from empty to the given fraction.
 */
public class CircularProgressDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {

    private static final long kAnimationMs = 1000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int ringWidth;
    private float shown = 0;

    public CircularProgressDrawable(int ringWidth) {
        this.ringWidth = ringWidth;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#30c26d"));
    }

    /**
     * progress is a fraction, 0 to 1 (more than 1 draws a full ring).
     */
    public void startAnimation(float progress) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(0f, Math.min(progress, 1f)));
        animator.setDuration(kAnimationMs);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        shown = (Float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float half = ringWidth / 2f;
        float size = Math.min(b.width(), b.height());
        float left = b.left + (b.width() - size) / 2f;
        float top = b.top + (b.height() - size) / 2f;
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(arcBounds, 0, 360, false, ringPaint);
        canvas.drawArc(arcBounds, -90, 360 * shown, false, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
