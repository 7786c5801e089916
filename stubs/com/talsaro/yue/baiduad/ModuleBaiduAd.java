// Stand-in for the Baidu splash ad module (com.talsaro.yue.baiduad, on the Baidu ad SDK): no ad service here, every request fails.
package com.talsaro.yue.baiduad;

import android.content.Context;
import android.view.ViewGroup;

import com.talsaro.yuebase.imodule.IModuleBaiduad;
import com.talsaro.yuebase.imodule.SplashListener;

public class ModuleBaiduAd extends IModuleBaiduad {
    @Override
    public void splashAd(Context context, ViewGroup viewGroup, SplashListener listener) {
        if (listener != null) listener.onAdFailed();
    }
}
