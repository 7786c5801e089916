/*
 * A ProgressBar that both constructors switch to indeterminate mode, so it spins without a
 * progress value whether built in code or inflated from XML.
 */
package com.talsaro.yuebase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading indicator shown while a dialog waits for the server.
 */
public class LoadingBar extends ProgressBar {

    public LoadingBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
