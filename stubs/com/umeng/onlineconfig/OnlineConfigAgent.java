// Stand-in for Umeng online config's OnlineConfigAgent: no parameters are published here, so every lookup finds none and callers keep their defaults.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static OnlineConfigAgent instance;

    private UmengOnlineConfigureListener listener;

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        if (instance == null) instance = new OnlineConfigAgent();
        return instance;
    }

    /** There is no config server to ask, so no new data ever reaches the listener. */
    public void updateOnlineConfig(Context context) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    /** No parameter is ever set, so there is no value for any key. */
    public String getConfigParams(Context context, String key) {
        return null;
    }
}
