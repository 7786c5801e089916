// Stand-in for Crashlytics Answers' Answers: records nothing.
package com.crashlytics.android.answers;

public class Answers {
    private static Answers instance;

    private Answers() {
    }

    public static Answers getInstance() {
        if (instance == null) instance = new Answers();
        return instance;
    }

    /**
     * Sends nothing, unlike Answers, which reports the login event.
     */
    public void logLogin(LoginEvent event) {
    }
}
