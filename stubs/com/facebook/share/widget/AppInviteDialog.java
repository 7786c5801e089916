// Stand-in for the Facebook SDK's AppInviteDialog (obfuscated names as the code calls them): no Facebook app here, so it cannot show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private AppInviteDialog() {
    }

    /** canShow */
    public static boolean e() {
        return false;
    }

    /** show: there is no invite screen to open, so nothing happens. */
    public static void a(Activity activity, AppInviteContent content) {
    }
}
