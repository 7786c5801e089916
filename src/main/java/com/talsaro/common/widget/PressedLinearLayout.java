/*
 * Linear layout that forwards its pressed state to its children, so they draw pressed together
 * with the row; unlike the frame layout variant it leaves setEnabled as LinearLayout has it.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PressedLinearLayout extends LinearLayout {
    public PressedLinearLayout(Context context) {
        super(context);
    }

    public PressedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PressedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The children get the new state only after this layout's own pressed state has changed.
        dispatchSetPressed(pressed);
    }
}
