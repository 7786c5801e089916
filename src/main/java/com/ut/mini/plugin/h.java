/*
 * Holds one value; unless a subclass overrides it, every plugin is accepted and receives that same
 * value.
 */
package com.ut.mini.plugin;

public abstract class h
{
  private Object a = null;

  public h(Object value)
  {
    this.a = value;
  }

  public final Object a()
  {
    return this.a;
  }

  public boolean a(b plugin)
  {
    return true;
  }

  public Object b(b plugin)
  {
    return this.a;
  }
}
