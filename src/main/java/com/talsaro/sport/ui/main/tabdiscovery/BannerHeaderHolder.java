/*
 * Binds the discovery page's top banner header, made of a rolling banner over every banner entry,
 * a second image showing the first entry, and a close button. bindData stores the banner data and
 * attaches a lazily created adapter whose methods read that stored data. Because of this, bindData
 * must run before the banner renders or any click arrives. A click on a rolled item or on the
 * second image looks up the matching entry's clickUrl and passes it to JumpControl. A click on the
 * close button is forwarded to whatever listener setCloseListener installed.
 */
package com.talsaro.sport.ui.main.tabdiscovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.ViewRollBanner;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryBannerData;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryBannerInfo;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

/**
 * 发现页顶部banner广告
 */
public class BannerHeaderHolder extends RecyclerViewSectionAdapter.SectionViewHolder implements View.OnClickListener, ViewRollBanner.OnItemClickedListener {
    private View itemView;

    private Context context;
    private ViewRollBanner rollBanner;
    private SimpleDraweeView secondBannerImage;
    private SimpleDraweeView closeButton;
    private BannerPagerAdapter bannerAdapter;
    private DiscoveryBannerData bannerData;
    private OnBannerCloseListener closeListener;

    public BannerHeaderHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.itemView = itemView;
        rollBanner = (ViewRollBanner) itemView.findViewById(R.id.header_tab_discovery_banner);
        secondBannerImage = (SimpleDraweeView) itemView.findViewById(R.id.header_tab_discovery_banner2);
        closeButton = (SimpleDraweeView) itemView.findViewById(R.id.header_discovery_banner_close);
        // Auto turning starts on here, but every bindData call switches it on or off depending on
        // the entry count.
        rollBanner.setAutoTurn(true);
        rollBanner.setOnItemClickedListener(this);
        rollBanner.setTurnInterval(3000);
        closeButton.setOnClickListener(this);
        secondBannerImage.setOnClickListener(this);
    }

    public void bindData(DiscoveryBannerData data) {
        // The adapter is created only once and is reused on rebinds. It reads bannerData from this
        // holder, so replacing bannerData below is enough for it to see the new entries.
        if(bannerAdapter == null){
            bannerAdapter = new BannerPagerAdapter();
        }
        bannerData = data;
        rollBanner.setAdapter(bannerAdapter);
        // The banner rolls only when there is more than one entry. With a single entry it stays
        // still on that entry.
        if (bannerData.bannerInfoList.size() > 1) {
            rollBanner.setAutoTurn(true);
        } else {
            rollBanner.setAutoTurn(false);
        }

        // The second image is set only when there is a first entry with a non-empty image URL.
        // Otherwise it keeps whatever it showed before.
        if (bannerData.bannerInfoList.size() > 0
                && !TextUtils.isEmpty(bannerData.bannerInfoList.get(0).imageUrl)) {
            secondBannerImage.setImageURI(bannerData.bannerInfoList.get(0).imageUrl);
        }
    }

    @Override
    public void onItemClicked(int position) {
        // The position reported by the banner is used directly as an index into bannerInfoList.
        DiscoveryBannerInfo bannerInfo = bannerData.bannerInfoList.get(position);
        JumpControl.jumpAction(context, bannerInfo.clickUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_tab_discovery_banner2:
                // This is always entry 0, the same entry whose image bindData placed in this view.
                DiscoveryBannerInfo info = bannerData.bannerInfoList.get(0);
                JumpControl.jumpAction(context, info.clickUrl);

                break;
            case R.id.header_discovery_banner_close:
                if (closeListener != null) {
                    closeListener.onBannerClosed();
                }
                break;
        }

    }

    public void setCloseListener(OnBannerCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnBannerCloseListener {
        void onBannerClosed();
    }


    /**
     * Feeds the rolling banner one view per banner entry, always read from the holder's current
     * bannerData.
     */
    class BannerPagerAdapter implements ViewRollBanner.RollBannerAdapter {

        @Override
        public int itemSize() {
            return bannerData.bannerInfoList.size();
        }

        @Override
        public View itemView(Context context) {
            // A new view is built for each item, showing a center-cropped placeholder until an
            // image URL is applied.
            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            draweeView.getHierarchy().setPlaceholderImage(R.mipmap.place_holder_banner, ScalingUtils.ScaleType.CENTER_CROP);
            return draweeView;
        }

        @Override
        public void bindView(View view, int position) {
            DiscoveryBannerInfo info = bannerData.bannerInfoList.get(position);
            // An empty URL is skipped, so the view keeps the placeholder or whatever it already
            // showed.
            if (!TextUtils.isEmpty(info.imageUrl)) {
                ((SimpleDraweeView) view).setImageURI(info.imageUrl);
            }
        }
    }
}
