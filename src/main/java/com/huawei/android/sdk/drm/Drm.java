package com.huawei.android.sdk.drm;

import android.app.Activity;

public class Drm {

    /**
     * Entry point for the licence check; all arguments pass unchanged to DrmChecker, and the
     * result arrives through drmCheckCallback.
     */
    public static void check(final Activity activity, final String userCachePath, final String developerId,
            final String applicationId, final DrmCheckCallback drmCheckCallback) {

        DrmChecker.check(activity, userCachePath, developerId, applicationId, drmCheckCallback);
    }

}
