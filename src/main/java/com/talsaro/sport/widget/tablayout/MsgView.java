/*
 * A TextView with centred white text on a red rounded background; a corner radius of 100dp makes
 * it a circle or pill at badge sizes.
 */
package com.talsaro.sport.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The red unread badge of a tab: a count, or a plain dot when empty (MsgViewHelper).
 */
public class MsgView extends TextView {

    /**
     * Kept as a field so the stroke can change after creation.
     */
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.RED);
        // The radius scales with density; any radius over half the height simply rounds the ends
        // fully.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
    }

    /**
     * Width in pixels of the badge's white border; 0 draws none.
     */
    public void setStrokeWidth(int width) {
        background.setStroke(width, Color.WHITE);
    }
}
