/*
 * Draws one string centered over the ImageView's content, after the image, with the paint settings
 * given to setTextTopParams; while no text is set, only the image is drawn.
 */
package com.talsaro.yuebase.ui.widget.sprite.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a line of text drawn over its middle, e.g. a count on a reward badge.
 */
public class SpriteView extends ImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public SpriteView(Context context) {
        super(context);
        // Both constructors center-align the paint, so the x passed to drawText marks the middle
        // of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SpriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The text over the image, its color (ARGB) and its size in pixels.
     */
    public void setTextTopParams(String text, int color, int textSize) {
        this.text = text;
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent centers the glyphs
            // vertically; height 100, ascent -30 and descent 10 give a baseline of 60.
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
