/*
 * Moves the run view one day further back, since dayOffset counts days before today, and then
 * redraws it.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

class LastDayClickListener implements View.OnClickListener{
    final DostyleRunView host;

    LastDayClickListener(DostyleRunView host){
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.dayOffset++;
        host.refreshDisplay();
    }
}
