/*
 * Declares banner operations keyed by a banner id: build a View, return the current View, refresh,
 * update data and close.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;
import android.view.View;

public abstract class IModuleDad {
     public abstract void doCloseBanner();

     public abstract void   doRefreshBanner();

     public abstract View getBannerView();

     public abstract   View  initBanner(Context context,String banner_id);

     public abstract void     updateData(Context context,String banner_id);
}
