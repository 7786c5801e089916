/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package com.talsaro.yuebase.imodule;

public abstract class IModuleGdt {
}
