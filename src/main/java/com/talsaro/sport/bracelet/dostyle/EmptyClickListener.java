/*
 * A click listener that does nothing; the adapter holds one as emptyClickListener.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final AlarmListAdapter adapter;

    EmptyClickListener(AlarmListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
