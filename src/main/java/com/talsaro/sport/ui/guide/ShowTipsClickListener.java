/*
 * Click listener that holds a tips view but takes no action when clicked.
 */
package com.talsaro.sport.ui.guide;

import android.view.View;

class ShowTipsClickListener implements View.OnClickListener {
    final ShowTipsView view;

    ShowTipsClickListener(ShowTipsView showTipsView) {
        view = showTipsView;
    }

    @Override
    public void onClick(View v) {
    }
}
