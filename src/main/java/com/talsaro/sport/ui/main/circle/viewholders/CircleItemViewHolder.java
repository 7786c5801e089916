/*
 * Shows one circle's icon and name in a list row; unlike the other holders it extends
 * RecyclerView.ViewHolder directly and keeps no Context or click handling.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.circle.entities.CircleItem;

/**
 * 圈子ViewHolder
 */

public class CircleItemViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView icon;
    private TextView nameView;
    private LinearLayout itemLayout;

    public CircleItemViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_my_circle_circleitem);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.item_my_circle_icon);
        nameView = (TextView) itemView.findViewById(R.id.item_my_circle_name);
    }

    /**
     * An empty icon or name keeps the value from the row's previous bind, so a recycled row can
     * still show an earlier circle's data there.
     */
    public void bind(CircleItem item) {
        if (!TextUtils.isEmpty(item.getIcon())) {
            icon.setImageURI(Uri.parse(item.getIcon()));
        }
        if (!TextUtils.isEmpty(item.getName())) {
            nameView.setText(item.getName());
        }
    }

}
