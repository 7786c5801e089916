/*
 * Forwards exceptions reported through YDLog's callback to Crashlytics as logged non-fatal
 * exceptions; the stored application is not used.
 */
package com.talsaro.sport.main;

import com.crashlytics.android.Crashlytics;
import com.talsaro.sport.common.YDLog;

class CrashlyticsLogger implements YDLog.ExceptionCallback {

    final RejoiceApplication application;

    CrashlyticsLogger(RejoiceApplication aApplication) {
        this.application = aApplication;
    }

    @Override
    public void onException(Throwable e) {
        Crashlytics.logException(e);
    }
}
