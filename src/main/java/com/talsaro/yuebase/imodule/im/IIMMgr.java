/*
 * Abstract contract for a messaging component that takes a Context in init, reports an unread
 * message count, can be stopped, and reacts when the app goes to the background.
 */
package com.talsaro.yuebase.imodule.im;

import android.content.Context;

public abstract class IIMMgr {

    /** 注人context */
    public abstract void init(Context context);

    /**
     * 返回未读消息数量
     * @return 数量
     */
    public abstract int unreadMsgCount();

    /**
     * 停止IM后台
     */
    public abstract void stopIM();

    /**
     * 当App进入后台时的回调
     */
    public abstract void onAppEnterBackground();
}
