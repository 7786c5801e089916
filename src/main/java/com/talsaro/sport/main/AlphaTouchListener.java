/*
 * Touch listener that gives the four weather views pressed feedback: they fade to 0.2 alpha on
 * press and return to full alpha when the touch ends, after which the weather click handler runs.
 */
package com.talsaro.sport.main;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

class AlphaTouchListener implements View.OnTouchListener {
    final /* synthetic */ TabRunView2 tabRunView;

    AlphaTouchListener(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Case 0 is ACTION_DOWN; setAlpha needs API 11, so older devices get no fade, and any
            // failure is swallowed.
            case 0:
                try {
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.tabRunView.weatherPmText.setAlpha(0.2f);
                        this.tabRunView.weatherTipsText.setAlpha(0.2f);
                        this.tabRunView.weatherTempText.setAlpha(0.2f);
                        this.tabRunView.weatherImage.setAlpha(0.2f);
                    }
                    break;
                } catch (Throwable e) {
                    break;
                }
            // Cases 1 and 3 are ACTION_UP and ACTION_CANCEL; both restore alpha and then call
            // onWeatherClicked.
            case 1:
            case 3:
                try {
                    if (Build.VERSION.SDK_INT >= 11) {
                        this.tabRunView.weatherPmText.setAlpha(1.0f);
                        this.tabRunView.weatherTipsText.setAlpha(1.0f);
                        this.tabRunView.weatherTempText.setAlpha(1.0f);
                        this.tabRunView.weatherImage.setAlpha(1.0f);
                    }
                } catch (Throwable e) {
                }
                this.tabRunView.onWeatherClicked();
                break;
        }
        // Returning true consumes every event, so the later UP or CANCEL is still delivered to
        // this listener.
        return true;
    }
}
