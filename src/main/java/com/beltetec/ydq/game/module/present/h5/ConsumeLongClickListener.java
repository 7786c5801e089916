/*
 * Returning true marks every long press on the WebView as handled, so the WebView's own long-press
 * handling does not run.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final YGCHTML5Activity activity;

    ConsumeLongClickListener(YGCHTML5Activity activity) {
        this.activity = activity;
    }

    // ////////////////////////////////////////////////////////////
    // Interface Implementation
    // ////////////////////////////////////////////////////////////
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
