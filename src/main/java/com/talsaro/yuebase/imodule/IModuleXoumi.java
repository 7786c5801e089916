/*
 * Declares a single entry, startXoumi, that takes a Context.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;

public abstract class IModuleXoumi {
    public abstract void startXoumi(Context context);
}
