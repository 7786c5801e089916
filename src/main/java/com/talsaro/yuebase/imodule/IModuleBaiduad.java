/*
 * Declares one call that shows a splash ad in the given ViewGroup and reports to a SplashListener.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;
import android.view.ViewGroup;

public abstract class IModuleBaiduad {
    public abstract void  splashAd(Context context, ViewGroup viewGroup, SplashListener listener);
}
