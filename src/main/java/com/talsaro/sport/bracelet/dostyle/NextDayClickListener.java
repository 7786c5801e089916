/*
 * Moves the run view one day toward today. At dayOffset 0 it only shows a toast, so this button
 * never moves the view past today.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

class NextDayClickListener implements View.OnClickListener{
    final DostyleRunView host;

    NextDayClickListener(DostyleRunView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.dayOffset == 0) {
            Toast.makeText(host.context, host.getResources().getString(R.string.jd_is_today),
                    Toast.LENGTH_SHORT).show();
        } else {
            host.dayOffset--;
            host.refreshDisplay();
        }
    }

}
