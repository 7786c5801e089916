/*
 * Draws an on/off switch from a single boolean. onDraw paints the track green when on and grey
 * when off, and puts the white knob at the right or left end. The view is its own click listener,
 * so a tap flips the state, redraws and tells the OnToggleChanged listener. setToggleOn and
 * setToggleOff change the state without telling it.
 */
package com.talsaro.sport.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap flips it and reports the new
 * state.
 */
public class ToggleButton extends View implements View.OnClickListener {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int kOnColor = Color.parseColor("#4cd964");
    private static final int kOffColor = Color.parseColor("#e5e5e5");

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the view registers itself here, a later outside setOnClickListener call replaces
        // it, and taps then stop flipping the switch.
        setOnClickListener(this);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    /**
     * Switches on without telling the listener.
     */
    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    /**
     * Switches off without telling the listener.
     */
    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The state flips and the redraw is queued before the listener runs, so a listener that
        // calls setToggleOff overrides the tap.
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height makes both track ends semicircles. For a 100x40 view the radius is 20,
        // the knob centre is at x=80 when on and x=20 when off, and the knob radius is 17.
        float radius = h / 2f;
        paint.setColor(toggleOn ? kOnColor : kOffColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = toggleOn ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius * 0.85f, paint);
    }
}
