/*
 * Holds one flag that a(boolean) sets; it starts false.
 */
package com.ut.mini.plugin;

/**
 * The tracker handed to each plugin; holds whether mtl logging is on.
 */
public class c
{
  private boolean a = false;

  public void a(boolean logOn)
  {
    this.a = logOn;
  }
}
