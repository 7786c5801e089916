// Stand-in for the Twitter Kit's OAuthSigning: without a consumer key nothing can be signed, so it gives no headers.
package com.twitter.sdk.android.core;

import java.util.HashMap;
import java.util.Map;

public class OAuthSigning {
    public OAuthSigning(TwitterAuthConfig authConfig, TwitterAuthToken authToken) {
    }

    public Map<String, String> getOAuthEchoHeadersForVerifyCredentials() {
        // This map is always empty, whereas Twitter Kit returns the OAuth Echo service-provider
        // and authorization headers.
        return new HashMap<>();
    }
}
