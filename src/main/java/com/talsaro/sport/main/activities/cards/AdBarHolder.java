/*
 * Renders an ad-bar card by inflating one row per ad item into a container; each row holds a
 * full-width image whose height comes from the item's aspect ratio. Each row reports its show URLs
 * through markExposed as it is added. A tap on the image pings the item's click URLs and opens its
 * link, and the close control either removes its own row or asks the listener to drop the whole
 * card. Items and rows are stored as view tags, so onClick can find the data for the view that was
 * tapped.
 */
package com.talsaro.sport.main.activities.cards;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ad.AdUrlPinger;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.main.entries.CardInfoAdBar;
import com.talsaro.sport.main.entries.CardType;
import com.talsaro.sport.main.entries.HomeCard;
import com.talsaro.yuebase.controller.tools.DensityUtil;

import java.util.ArrayList;

public class AdBarHolder extends CardViewHolder implements View.OnClickListener {
    /**
     * Ad items from the latest bind.
     */
    ArrayList<CardInfoAdBar.AdBarItem> ads;
    /**
     * Ad count from the latest bind; onClick uses it to choose between removing one row and
     * removing the whole card.
     */
    private int adCount;
    private LinearLayout container;

    public AdBarHolder(Context context, View itemView) {
        super(context, itemView);
        container = (LinearLayout) itemView.findViewById(R.id.layout_ad_container);
    }

    @Override
    protected void bindCard(HomeCard card) {
        if (card.type == CardType.kTypeAdBar) {
            CardInfoAdBar adBar = (CardInfoAdBar) card.cardData;
            ads = adBar.cardInfoAdBarList;
            if (ads != null) {
                adCount = ads.size();
                // Clearing first keeps rows from an earlier bind of this recycled holder from
                // piling up.
                container.removeAllViews();
                for (int i =0;i<adCount;i++) {
                    CardInfoAdBar.AdBarItem item = ads.get(i);
                    addAdItem(item);
                }
            }
        }
    }

    private void addAdItem(CardInfoAdBar.AdBarItem item) {
        // Inflating with a null parent ignores the layout root's own layout parameters;
        // container.addView gives the row default ones.
        View adView = LayoutInflater.from(context).inflate(R.layout.item_run_view_ad_bar, null);
        FrameLayout adContent = (FrameLayout) adView.findViewById(R.id.layout_ad_content);
        TextView closeAd = (TextView) adView.findViewById(R.id.ic_close_ad);
        closeAd.setVisibility(View.GONE);
        SimpleDraweeView image = new SimpleDraweeView(context);

        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        hierarchy.setPlaceholderImage(R.mipmap.ic_default_image_ad);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFadeDuration(1000);

        // Width-to-height ratio, used when the item gives 0; e.g. a 1080 px wide screen gives a
        // height of (int)(1080 / 4.1667) = 259 px.
        float ratio = 4.1667F;
        if (item.admRatio!=0) {
            ratio = item.admRatio;
        }
        // The first element of the returned size array is taken as the screen width.
        int width = DensityUtil.windowDisplaySize(context)[0];
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, (int) (width / ratio));
        adContent.addView(image, frameParams);

        // admUrl must be non-null, because Uri.parse throws on null.
        Uri uri = Uri.parse(item.admUrl);
        image.setImageURI(uri);

        adContent.setOnClickListener(this);
        // The item rides on the tapped view so onClick can recover it without an index.
        adContent.setTag(item);

        // The tag is the whole inflated row, so removing it takes the row away rather than only
        // the button.
        closeAd.setTag(adView);
        closeAd.setOnClickListener(this);

        container.addView(adView);

        // Reports exposure as soon as the row is added to the container.
        markExposed(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_ad_content:
                CardInfoAdBar.AdBarItem item = (CardInfoAdBar.AdBarItem) view.getTag();
                if (item!=null) {
                    // Click URLs are pinged before navigation, whatever the open type.
                    AdUrlPinger.pingAll(item.clickUrls);
                    String openType = item.openType;

                    // openType is compared ignoring case and must be non-null; a value other than
                    // OUTER or INNER only pings the click URLs.
                    if (openType.equalsIgnoreCase("OUTER")) {
                        AndroidUtils.openDefault(context,item.interactionUrl);
                    }else if (openType.equalsIgnoreCase("INNER")) {
                        WebActivityDetail_.launch(context,item.interactionUrl);
                    }
                }
                break;
            case R.id.ic_close_ad:
                // With more than one ad, only the tapped row goes; with one ad, the listener gets
                // this holder's position so the whole card can be removed.
                if (adCount>1) {
                    View target = (View) view.getTag();
                    container.removeView(target);
                }else {
                    if (listener!=null) {
                        listener.onAction(position);
                    }
                }
                // Logged on every close, whichever branch ran.
                MobclickAgent.onEvent(ShadowApp.context(),"home_feed","close_ad_bar");
                break;
        }
    }

    private void markExposed(CardInfoAdBar.AdBarItem item) {
        // enabled works as a one-shot flag: it is cleared on first exposure, so binding the same
        // item object again does not ping its show URLs a second time.
        if (item!=null && item.enabled) {
            item.enabled = false;
            AdUrlPinger.pingAll(item.showUrls);

            // Used only as log text.
            String tag = "EventHomePager.RefreshType.kSecondPagerShow";
            YDLog.e("HomeHolderAdBar",tag);
            Log.d("HomeHolderAdBar","show ad bar");
        }
    }
}
