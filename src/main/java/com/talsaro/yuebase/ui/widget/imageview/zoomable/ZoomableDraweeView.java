/*
 * Adds pinch zoom to a Fresco SimpleDraweeView. Touches go to a ScaleGestureDetector, which keeps
 * a scale clamped between 1 and kMaxScale and remembers the latest pinch focus, and onDraw applies
 * both as a canvas scale around that focus.
 */
package com.talsaro.yuebase.ui.widget.imageview.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view the user can pinch to zoom, from its normal size up to four times.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float kMaxScale = 4f;

    private float scale = 1f;
    private float focusX;
    private float focusY;
    private ScaleGestureDetector scaleDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the running scale by this step's factor and clamps it; 3.5 times 1.5
                // gives 5.25, which is held at 4, and 0.8 times 0.9 is held at 1.
                scale = Math.max(1f, Math.min(kMaxScale, scale * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Touches are consumed while zoomed in or pinching, so the base view only handles them at
        // normal size.
        return scale > 1f || scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the zoom from affecting later drawing on the same canvas.
        int saved = canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
