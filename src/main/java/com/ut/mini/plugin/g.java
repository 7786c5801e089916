/*
 * Implements d by passing i.b() to the given tracker's a method.
 */
package com.ut.mini.plugin;

import com.alibaba.mtl.log.e.i;

class g
  implements d
{
  final UTPluginMgr a;

  g(UTPluginMgr pluginMgr)
  {
    this.a = pluginMgr;
  }

  @Override
  public void a(c tracker)
  {
    tracker.a(i.b());
  }
}
