/*
 * Base for plugins: holds a c set through the package-private a(c) and exposes it through a(), and
 * b(type, data) forwards to UTPluginMgr.a(). Subclasses must supply f() and a(type, data); the
 * other hooks do nothing.
 */
package com.ut.mini.plugin;

public abstract class b
{
  public static final int f_3 = 65536;
  public static final int c = 5;
  public static final int b = 8;
  public static final int d = 7;
  public static final int a = 2;
  public static final int e_3 = 9;
  private c g = null;

  void a(c tracker)
  {
    this.g = tracker;
  }

  public final c a()
  {
    return this.g;
  }

  public void d()
  {
  }

  public void e()
  {
  }

  public String[] g()
  {
    return null;
  }

  public final void b(int type, Object data)
  {
    UTPluginMgr.a().a(type, data);
  }

  public void a(int type)
  {
  }

  public abstract int[] f();

  public abstract void a(int type, Object data);
}
