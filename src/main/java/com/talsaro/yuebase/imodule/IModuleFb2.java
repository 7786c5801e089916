/*
 * Declares feedback operations: an argument-free init and opening feedback from an Activity.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;

public abstract class IModuleFb2 {
    public abstract void init();
    public abstract void toUmengFeedback(Activity activity);
}
