/*
 * Wraps an existing view as a ViewWrap with no child views to look up.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.view.View;

import com.talsaro.common.widget.ViewWrap;

public class PlaceholderCell extends ViewWrap {

    public PlaceholderCell(View view) {
        super(view);
    }

    @Override
    protected void afterBuildView() {

    }
}
