// Stand-in for Crashlytics' CrashlyticsCore: records nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    /**
     * Both setters keep nothing, unlike Crashlytics' custom keys.
     */
    public void setString(String key, String value) {
    }

    public void setLong(String key, long value) {
    }
}
