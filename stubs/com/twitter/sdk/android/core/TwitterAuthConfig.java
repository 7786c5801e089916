// Stand-in for the Twitter Kit's TwitterAuthConfig: the app's consumer key (none is configured here).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
}
