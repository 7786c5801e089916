/*
 * A list of plugin class names, prefilled with one entry, holding its manager.
 */
package com.ut.mini.plugin;

import java.util.ArrayList;

class UTPluginMgr$1 extends ArrayList<String>
{
  final UTPluginMgr b;

  UTPluginMgr$1(UTPluginMgr pluginMgr)
  {
    this.b = pluginMgr;
    add("com.ut.mini.perf.UTPerfPlugin");
  }
}
