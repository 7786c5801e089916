// Stand-in for the Facebook SDK's CallbackManager (obfuscated names as the code calls them): routes activity results to login and share.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** onActivityResult: true when the result belonged to a Facebook screen. */
    boolean a(int requestCode, int resultCode, Intent data);

    class Factory {
        /** create */
        public static CallbackManager a() {
            return new CallbackManager() {
                // No Facebook screen is ever started here, so no result is ever one of ours.
                @Override
                public boolean a(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
