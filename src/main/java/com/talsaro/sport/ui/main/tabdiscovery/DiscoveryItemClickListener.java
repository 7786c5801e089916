/*
 * Opens a discovery entry by routing its nativeInt and action through NotifyRouter when its row is
 * tapped.
 */
package com.talsaro.sport.ui.main.tabdiscovery;

import android.view.View;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryInfo;
import com.talsaro.sport.ui.NotifyRouter;

/**
 * 首页 发现 点击跳转
 */
class DiscoveryItemClickListener implements View.OnClickListener {
    final DiscoveryItemHolder holder;
    final DiscoveryInfo info;

    DiscoveryItemClickListener(DiscoveryItemHolder holder,DiscoveryInfo info){
        this.holder = holder;
        this.info = info;
    }


    @Override
    public void onClick(View view) {
        // The holder's context is cast to ActivityBase, so the holder must be built with an
        // activity of that type or this cast throws.
        NotifyRouter.routeNativeAction((ActivityBase) holder.context,info.nativeInt,info.action);
    }
}
