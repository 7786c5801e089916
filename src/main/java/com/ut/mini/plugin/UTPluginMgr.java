/*
 * Keeps one shared instance. That instance starts a background HandlerThread, loads each class
 * named by UTPluginMgr$1, sets up a new c for each through a d and passes it to the plugin. a(int,
 * Object) then sends, through g, one message per plugin whose f() contains the type.
 */
package com.ut.mini.plugin;

import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plugins named in UTPluginMgr$1 that are present, and delivers each message to the plugins
 * whose f() lists its type, one by one on a background looper (see f).
 */
public class UTPluginMgr
{
  private static UTPluginMgr e = null;

  private final List<b> f_1 = new ArrayList<b>();
  private f g = null;

  /**
   * One message for one plugin: a() the type, b() the data, c() the plugin.
   */
  static class a
  {
    private final b a;
    private final int b;
    private final Object c;

    a(b plugin, int type, Object data)
    {
      this.a = plugin;
      this.b = type;
      this.c = data;
    }

    int a()
    {
      return this.b;
    }

    Object b()
    {
      return this.c;
    }

    b c()
    {
      return this.a;
    }
  }

  private UTPluginMgr()
  {
    HandlerThread thread = new HandlerThread("UTPluginMgr");
    thread.start();
    this.g = new f(this, thread.getLooper());
    d trackerSetup = new g(this);
    for (String name : new UTPluginMgr$1(this))
    {
      try
      {
        // The tracker is set up before add, so a plugin whose a(tracker) throws is also left out.
        b plugin = (b) Class.forName(name).newInstance();
        c tracker = new c();
        trackerSetup.a(tracker);
        plugin.a(tracker);
        this.f_1.add(plugin);
      }
      catch (Throwable t)
      {
        // a plugin that is not in the build is skipped
      }
    }
  }

  public static synchronized UTPluginMgr a()
  {
    // Synchronized on the class, so concurrent first calls still create one instance and one
    // thread.
    if (e == null)
      e = new UTPluginMgr();
    return e;
  }

  public void a(int type, Object data)
  {
    for (b plugin : this.f_1)
    {
      int[] types = plugin.f();
      // A plugin whose list is null never receives messages.
      if (types == null)
        continue;
      for (int t : types)
      {
        if (t == type)
        {
          Message message = this.g.obtainMessage(1, new a(plugin, type, data));
          this.g.sendMessage(message);
          // Stops at the first match, so a type listed twice still produces one message per
          // plugin.
          break;
        }
      }
    }
  }
}
