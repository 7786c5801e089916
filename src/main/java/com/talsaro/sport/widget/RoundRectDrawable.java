/*
 * Draws a rectangle with a separate radius for each corner, filled and optionally outlined.
 * setBounds rebuilds a closed Path from the bounds, the radii and the stroke width. draw paints
 * that path with one shared Paint, fill first and stroke on top. The radius setters only store
 * values, so new radii show up at the next setBounds, while the colors are read on every draw.
 */
package com.talsaro.sport.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable{

    private final Paint  paint;
    /**
     * When true, the path is pulled in by half the stroke width, so the outline, which is centered
     * on the path, stays within the bounds.
     */
    private final boolean inset;

    private int fillColor;
    private int strokeColor;

    /**
     * These are the raw bounds as last passed to setBounds, before any inset, kept so that
     * setStrokeWidth can rebuild the path.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    private Path path;
    private int strokeWidth = 0;

    private int topLeftRadius;

    private int topRightRadius;

    private int bottomLeftRadius;

    private int bottomRightRadius;

    public RoundRectDrawable(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius,
                             boolean inset, int fillColor) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inset = inset;
        this.fillColor = fillColor;
    }

    public RoundRectDrawable(int radius, boolean inset, int fillColor) {
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inset = inset;
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(int strokeWidth){
        this.strokeWidth = strokeWidth;
        // Rebuilding from the stored raw bounds re-applies the inset for the new width.
        setBounds(left, top, right, bottom);
    }
    public void setStrokeColor(int color){
        strokeColor = color;
    }
    public void setFillColor(int color){
        fillColor = color;
    }

    public void setRadius(int radius){
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
    }
    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius){
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // 描边时向内收缩半个线宽，避免边框被裁切
        if (inset) {
            // Halving uses integer division: a stroke of 4 on bounds 0,0,100,50 gives a path on
            // 2,2,98,48, and a stroke of 3 shrinks each side by only 1.
            int halfStroke = strokeWidth / 2;
            left += halfStroke;
            top += halfStroke;
            right -= halfStroke;
            bottom -= halfStroke;
        }
        RoundRectDrawable.this.path = new Path();
        // The outline runs clockwise from the end of the top-left curve. Each corner is an arc
        // inside a square whose side is twice its radius, swept 90 degrees from -90, 0, 90 and 180
        // for the top-right, bottom-right, bottom-left and top-left corners.
        path.moveTo(left + topLeftRadius, top);
        path.lineTo(right - topRightRadius, top);
        path.arcTo(new RectF(right - topRightRadius*2, top, right, top + topRightRadius*2), -90, 90);
        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - bottomRightRadius*2, bottom - bottomRightRadius*2, right, bottom), 0, 90);
        path.lineTo(left + bottomLeftRadius, bottom);
        path.arcTo(new RectF(left, bottom - bottomLeftRadius*2, left + bottomLeftRadius*2, bottom), 90, 90);
        path.lineTo(left, top + topLeftRadius);
        path.arcTo(new RectF(left, top, left + topLeftRadius*2, top + topLeftRadius*2), 180, 90);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // A fill color of 0 skips the fill entirely, so a stroke-only shape passes 0.
        if(fillColor != 0){
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }

        // The stroke is painted second so that it lies over the edge of the fill.
        if(strokeWidth > 0){
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
