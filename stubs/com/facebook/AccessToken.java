// Stand-in for the Facebook SDK's AccessToken (obfuscated names as the code calls them): no Facebook login succeeds here, so there is never a current token.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    private AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    /** getCurrentAccessToken */
    public static AccessToken a() {
        return current;
    }

    /** getToken */
    public String c() {
        return token;
    }

    /** getUserId */
    public String j() {
        return userId;
    }

    /** isExpired */
    public boolean k() {
        return new Date().after(expires);
    }
}
