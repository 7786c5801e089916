/*
 * A click listener that ignores taps; it is set on a contact's button once that button shows the
 * followed state.
 */
package com.talsaro.sport.message.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ContactAdapter adapter;

    EmptyClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
