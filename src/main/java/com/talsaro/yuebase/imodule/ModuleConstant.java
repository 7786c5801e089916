/*
 * Holds one compile-time constant flag set to true; callers inline its value, so changing it needs
 * them recompiled.
 */
package com.talsaro.yuebase.imodule;

public class ModuleConstant {
    public static final boolean sIsInAcdd = true;
}
