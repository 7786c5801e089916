/*
 * A single abstract method, so the conversion can be supplied by a separate module.
 */
package com.talsaro.yuebase.imodule;

/**
 * Converts Chinese text to its pinyin spelling (used to sort and index contacts).
 */
public abstract class IModulePinyin {
    public abstract String getPingYin(String text);
}
