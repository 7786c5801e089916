// Stand-in for the Twitter Kit's TwitterCore: Twitter is not set up here, so there is no app key.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        if (instance == null) instance = new TwitterCore();
        return instance;
    }

    /** No consumer key is configured here, so there is no config. */
    public TwitterAuthConfig getAuthConfig() {
        // Twitter Kit returns the config it was set up with.
        return null;
    }
}
