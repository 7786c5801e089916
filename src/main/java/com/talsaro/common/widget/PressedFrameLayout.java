/*
 * Frame layout that passes its own pressed and enabled state down to its children, so a group of
 * child views reacts as one item. setPressed forwards through ViewGroup's dispatchSetPressed, and
 * setEnabled sets every direct child; grandchildren follow only if their own parent forwards the
 * call.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PressedFrameLayout extends FrameLayout {
    public PressedFrameLayout(Context context) {
        super(context);
    }

    public PressedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PressedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The children get the new state after this layout's own pressed state has changed.
        dispatchSetPressed(pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        int cnt = getChildCount();
        // cnt is read once; the loop only changes flags, not the child list.
        for(int i = 0; i != cnt; ++i) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
