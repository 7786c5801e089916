/*
 * Declares one method that takes a c and returns nothing.
 */
package com.ut.mini.plugin;

/**
 * Applied by UTPluginMgr to the tracker of each plugin it loads.
 */
interface d
{
  void a(c tracker);
}
