/*
 * Runnable that starts the given intent from the JS interface's activity. Any throw, such as no
 * matching activity, is logged instead of propagated.
 */
package com.talsaro.sport.main;

import android.content.Intent;

class StartActivityRunnable implements Runnable {
    final YDWebJsInterface jsInterface;
    final Intent intent;

    StartActivityRunnable(YDWebJsInterface YDWebJsInterface, Intent intent) {
        this.jsInterface = YDWebJsInterface;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            jsInterface.mActivity.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
