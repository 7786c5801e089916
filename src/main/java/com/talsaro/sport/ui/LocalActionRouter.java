/*
 * Maps a link's parameter map to a native screen. It lower-cases local_action, picks one of four
 * actions and starts the matching activity, and returns false for anything else so the caller can
 * handle it. The person-info and login actions work from any Context, because start adds a
 * new-task flag when the context is not an Activity. The WeChat and scan actions need an Activity
 * and fall through to false without one.
 */
package com.talsaro.sport.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.yuebase.ui.code.ActivityScanCode;

import java.util.Map;

/**
 * Opens the native screen that a web link names in its local_action parameter
 * (".../local_call?local_action=personinfo&arg0=17"). Actions it does not know are left to the
 * caller (web page or JS bridge).
 */
public class LocalActionRouter {

    /**
     * @return true if the action was handled here
     */
    public static boolean handleLocalAction(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return false;
        }
        String action = params.get("local_action");
        if (action == null) {
            return false;
        }
        // Matching ignores case, so "PersonInfo" and "personinfo" both open the profile.
        action = action.toLowerCase();
        if ("personinfo".equals(action)) {
            Intent intent = new Intent(context, PersonInfoDisplayActivity.class);
            int userId = parseInt(params.get("arg0"));
            // A missing or unparsable arg0 gives 0, so no user_id extra is added; "17" adds 17.
            if (userId > 0) {
                intent.putExtra("user_id", userId);
            }
            start(context, intent);
            return true;
        } else if ("login".equals(action)) {
            start(context, new Intent(context, LoginActivity.class));
            return true;
        } else if ("wechat_mission".equals(action) && context instanceof Activity) {
            // Same as the notification command: log in first, then bind or authorize WeChat.
            NotifyRouter.routeNativeAction((Activity) context, 131, null);
            return true;
        } else if ("scan".equals(action) && context instanceof Activity) {
            // The scanned text comes back to the page in the caller's onActivityResult (getScanResult).
            ActivityScanCode.start((Activity) context);
            return true;
        }
        return false;
    }

    private static void start(Context context, Intent intent) {
        // An activity started from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static int parseInt(String value) {
        try {
            // Spaces are trimmed first, so " 42 " parses to 42; null and malformed text both give
            // 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
