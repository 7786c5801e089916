// Stand-in for the Facebook SDK's FacebookSdk (obfuscated names as the code calls them): there is nothing to set up here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** sdkInitialize: no Facebook app or server is reached here, so nothing needs preparing. */
    public static void a(Context applicationContext) {
    }
}
