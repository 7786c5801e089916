/*
 * Declares instant-messaging entry points: screens for message settings, chat settings, the
 * message home and a chat with a target id flagged as group or not, plus an IIMMgr accessor.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;

import com.talsaro.yuebase.imodule.im.IIMMgr;

public abstract class IModuleIM {
    public abstract void         toActivityNewMsgSetting(Context context);

    public abstract void         toActivityChatSetting(Context context);

    public abstract void          toActivityMsgHome(Context context);

    public abstract void          toActivityChat(Context context,long targetId,String txt,boolean is_group);

    public abstract IIMMgr        imMgr();
}
