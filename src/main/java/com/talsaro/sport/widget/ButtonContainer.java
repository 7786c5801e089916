/*
 * Wraps child views in a frame that takes all clicks itself and forwards them. A listener set from
 * outside is stored instead of being registered, and the frame's own onClick calls that listener
 * with the container as the source. With no listener, the click is passed on to the first child,
 * and pressed state is pushed down to the children.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义控件，外层容器，添加点击事件向子控件传递
 */
public class ButtonContainer extends FrameLayout implements View.OnClickListener {
    private View.OnClickListener clickListener;

    public ButtonContainer(Context context) {
        super(context);
        registerClick();
    }

    public ButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerClick();
    }

    public ButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerClick();
    }

    public ButtonContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        registerClick();
    }

    private void registerClick() {
        // Calls super directly because the overridden setOnClickListener below would only store
        // the listener.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Propagates pressed state so children show their pressed visuals when the container is
        // touched.
        dispatchSetPressed(pressed);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        } else if (this.getChildCount() != 0) {
            // Only the first child is clicked, and nothing happens when the container is empty.
            this.getChildAt(0).performClick();
        }
    }
}
