/*
 * Opens the web page attached to a tapped banner entry. It reads the adapter's current RollBanner,
 * so the tapped position indexes the same list whose images are shown.
 */
package com.talsaro.sport.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.ui.widget.RollBannerScanView;

class BannerClickListener implements RollBannerScanView.OnViewPagerClickListener {

    final InviteFriendsAdapter adapter;

    BannerClickListener(InviteFriendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(int pos, View view) {
        String url = adapter.banner.banners.get(pos).getAction();

        // Entries with no action URL do nothing when tapped.
        if (!TextUtils.isEmpty(url)) {
            WebActivityDetail_.launch(adapter.activity, url);
        }
    }
}
