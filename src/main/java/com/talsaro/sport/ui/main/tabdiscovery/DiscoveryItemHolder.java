/*
 * Renders one location group of the discovery list as a vertical stack of rows inside item_layout.
 * Each row is inflated for one DiscoveryInfo and shows an icon, a title, a subtitle and an
 * optional sub image. Each row gets its own DiscoveryItemClickListener, which reads this holder's
 * context when tapped.
 */
package com.talsaro.sport.ui.main.tabdiscovery;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryInfo;
import com.talsaro.sport.main.entries.tabdiscovery.DiscoveryLocationGroup;

public class DiscoveryItemHolder extends RecyclerViewSectionAdapter.SectionViewHolder {
    private View itemView;

    Context context;
    private LinearLayout container;

    public DiscoveryItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        container = (LinearLayout) itemView.findViewById(R.id.item_layout);

    }

    public void bindData(DiscoveryLocationGroup data) {
        // Recycled holders are rebound, so old rows must be removed first or they would pile up
        // beneath the new ones.
        container.removeAllViews();
        for (int inner = 0; inner < data.infos.size(); ++inner) {
            DiscoveryInfo discoveryInfo = data.infos.get(inner);
            // The row is inflated without a parent, so its root's layout attributes are dropped
            // and addView supplies default LinearLayout params.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_tab_discovery, null);
            SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.layout_item_discovery_image);
            TextView title = (TextView) view.findViewById(R.id.layout_item_discovery_title);
            TextView remind = (TextView) view.findViewById(R.id.layout_item_discovery_sub_title);
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.layout_item_discovery_sub_image);

            // With no icon URL the icon view is left untouched.
            if (!TextUtils.isEmpty(discoveryInfo.picUrl)) {
                icon.setImageURI(discoveryInfo.picUrl);
            }
            title.setText(discoveryInfo.title);
            remind.setText(discoveryInfo.subTitle);

            // The sub image is shown only when a URL exists. Otherwise it is set to GONE, so it
            // takes up no space in the row.
            if(!TextUtils.isEmpty(discoveryInfo.subPicUrl)){
                image.setImageURI(Uri.parse(discoveryInfo.subPicUrl));
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }

            // Each row gets its own listener that captures its DiscoveryInfo, so a tap opens
            // exactly that entry.
            view.setOnClickListener(new DiscoveryItemClickListener(this,discoveryInfo));

            container.addView(view);
        }
    }
}
