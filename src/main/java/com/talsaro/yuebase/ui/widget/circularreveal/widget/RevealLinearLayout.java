/*
 * Linear layout that draws each child through its own reveal manager, so a child placed directly
 * inside it can be clipped by the fallback reveal animator. Measuring and placement stay
 * LinearLayout's own.
 */
package com.talsaro.yuebase.ui.widget.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.yuebase.ui.widget.circularreveal.animation.RevealViewGroup;
import com.talsaro.yuebase.ui.widget.circularreveal.animation.ViewRevealManager;

/**
 * Defines a simple linear layout which animates clip children using
 * the {@link ViewRevealManager} when the circular reveal
 * animation is playing.
 */
public class RevealLinearLayout extends LinearLayout implements RevealViewGroup {

    /**
     * A single manager serves every child of this layout, and getViewRevealManager hands it out.
     */
    private ViewRevealManager manager = new ViewRevealManager();

    public RevealLinearLayout(Context context) {
        this(context, null);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            // Saving before the transform lets the restore in finally undo it before the next
            // child is drawn.
            canvas.save();
            manager.transform(canvas, child);
            return super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restore();
        }
    }

    @Override
    public ViewRevealManager getViewRevealManager() {
        return manager;
    }
}
