/*
 * A Handler bound to the given looper that delivers plugin events. It acts only on messages whose
 * what is 1 and whose obj is a UTPluginMgr.a, and it calls the plugin's a(type, data) on that
 * looper's thread.
 */
package com.ut.mini.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class f extends Handler
{
  final UTPluginMgr a;

  f(UTPluginMgr pluginMgr, Looper looper)
  {
    super(looper);
    this.a = pluginMgr;
  }

  @Override
  public void handleMessage(Message message)
  {
    if ((message.what == 1) && (message.obj instanceof UTPluginMgr.a))
    {
      UTPluginMgr.a event = (UTPluginMgr.a)message.obj;
      b plugin = event.c();
      int type = event.a();
      Object data = event.b();
      // Events without a plugin are dropped.
      if (plugin != null)
      {
        try
        {
          // a filter decides per plugin whether and what to deliver
          if ((data instanceof h))
          {
            h filter = (h)data;
            if (filter.a(plugin))
              plugin.a(type, filter.b(plugin));
          }
          else
          {
            plugin.a(type, data);
          }
        }
        catch (Throwable t)
        {
          // Anything a plugin throws is printed and kept inside handleMessage, so the looper keeps
          // running.
          t.printStackTrace();
        }
      }
    }
  }
}
