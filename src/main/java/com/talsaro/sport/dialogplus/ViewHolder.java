/*
 * The view is fixed at construction; DialogPlus reads it once, when it is built, and adds it to
 * its own layout.
 */
package com.talsaro.sport.dialogplus;

import android.view.View;

/**
 * Holds the ready-made content view a DialogPlus shows.
 */
public class ViewHolder {
    private final View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getView() {
        return contentView;
    }
}
