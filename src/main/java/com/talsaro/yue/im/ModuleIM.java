/*
 * Routes IM calls to the app's message screen and to the system notification settings. It also
 * supplies an IM manager that does nothing and never reports unread messages.
 */
package com.talsaro.yue.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.talsaro.sport.message.MessageActivity;
import com.talsaro.yuebase.imodule.IModuleIM;
import com.talsaro.yuebase.imodule.im.IIMMgr;

/**
 * The IM module ModuleHub builds by name. The instant messaging service the app once used is not
 * present, so chats go through the app's own server messages (MessageActivity) and the IM
 * manager has no session of its own (nothing unread there).
 */
public class ModuleIM extends IModuleIM {

    private final IIMMgr imMgr = new IIMMgr() {
        private Context context;

        @Override
        public void init(Context context) {
            // The application context is kept rather than the caller's, so an Activity passed in
            // is not held after it closes.
            this.context = context.getApplicationContext();
        }

        @Override
        public int unreadMsgCount() {
            return 0;
        }

        @Override
        public void stopIM() {
        }

        @Override
        public void onAppEnterBackground() {
        }
    };

    /**
     * New-message alerts are the system's notification settings of the app.
     */
    @Override
    public void toActivityNewMsgSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The app notification settings screen needs the package name to know which app to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        start(context, intent);
    }

    @Override
    public void toActivityChatSetting(Context context) {
        // Chat settings open the same notification screen as message alerts.
        toActivityNewMsgSetting(context);
    }

    /**
     * The message screen without a partner.
     */
    @Override
    public void toActivityMsgHome(Context context) {
        MessageActivity.start(context, 0);
    }

    /**
     * A chat with one user; groups have no chat here.
     */
    @Override
    public void toActivityChat(Context context, long targetId, String txt, boolean is_group) {
        if (is_group) return;
        // MessageActivity.start takes an int id, so the user id is narrowed to int.
        MessageActivity.start(context, (int) targetId);
    }

    @Override
    public IIMMgr imMgr() {
        return imMgr;
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
