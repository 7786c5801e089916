/*
 * Records the simple class name of the latest activity to be created, resumed, paused or destroyed
 * as Crashlytics custom keys, one key per lifecycle event, so a crash report shows which screen
 * last reached each state.
 */
package com.talsaro.sport.main;

import com.crashlytics.android.Crashlytics;
import com.talsaro.common.uibase.ActivityBase;

class CrashlyticsActivityObserver implements ActivityBase.ActivityObserver {

    /**
     * Stored but not read by any method here.
     */
    final RejoiceApplication application;

    CrashlyticsActivityObserver(RejoiceApplication aApplication) {
        this.application = aApplication;
    }

    @Override
    public void onActivityResume(ActivityBase activity) {
        // Each call overwrites the previous value under its key, so only the most recent activity
        // is kept.
        Crashlytics.getInstance().core.setString("activity_resume", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPause(ActivityBase activity) {
        Crashlytics.getInstance().core.setString("activity_pause", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreate(ActivityBase activity) {
        Crashlytics.getInstance().core.setString("activity_create", activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroy(ActivityBase activity) {
        Crashlytics.getInstance().core.setString("activity_destroy", activity.getClass().getSimpleName());
    }
}
