/*
 * Declares two operations: opening feedback from an Activity, and an argument-free resource check.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;

public abstract class IModuleFb {
    public abstract void toUmengFeedback(Activity activity);
    public abstract void checkRes();
}
