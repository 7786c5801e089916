// Stand-in for Crashlytics' Crashlytics: records nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static Crashlytics instance;

    public final CrashlyticsCore core = new CrashlyticsCore();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        if (instance == null) instance = new Crashlytics();
        return instance;
    }

    /**
     * The throwable is dropped here, while Crashlytics would record it as a non-fatal.
     */
    public static void logException(Throwable throwable) {
    }
}
