/*
 * Click listener that reports a tapped slot to the holder's source. The position comes from the
 * view's tag. The timestamp is the current time in seconds, or the KmView's own value when the
 * view is one.
 */
package com.talsaro.sport.main;

import android.view.View;

class SlotClickListener implements View.OnClickListener {
    final SlotHolder listener;

    SlotClickListener(SlotHolder slotHolder) {
        this.listener = slotHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, because a missing tag or another type throws on the cast or
        // unboxing.
        int pos = (int) (v.getTag());
        // Milliseconds are divided down to whole seconds, for example 5250 ms becomes 5.
        long timeslamp = System.currentTimeMillis() / 1000;
        if (v instanceof com.talsaro.sport.main.KmView) {
            timeslamp = ((KmView) v).getTimeslamp();
        }

        //avoid null point exception
        if (listener.source != null) {
            listener.source.onSlotSelected(pos, timeslamp);
        }
    }
}
