/*
 * List row with an optional icon loaded by Fresco's SimpleDraweeView, an HTML-formatted title, and
 * either a subtitle or a notify dot. setItemData sets every part from the bound CellData. It sets
 * visibility in both directions, so a reused cell shows only what the new item needs.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;

public class JumpCell extends BaseCell {
    private SimpleDraweeView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private View notifyFlagView;

    public JumpCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_jump_content);

        iconView = (SimpleDraweeView) findViewById(R.id.itemIcon);
        titleView = (TextView) findViewById(R.id.itemTitle);
        subtitleView = (TextView) findViewById(R.id.labelItemSubTitle);
        notifyFlagView = findViewById(R.id.item_notify_flag);
    }

    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {

            // imageUri is null when no positive image resource or explicit URI was given, and the
            // icon then takes no space.
            if (null != item.imageUri) {
                iconView.setImageURI(item.imageUri);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }


            // The notify dot replaces the subtitle. The else branch makes the subtitle
            // visible again, so a reused cell whose subtitle was hidden shows it once more.
            if (item.notifyFlag == true) {
                notifyFlagView.setVisibility(VISIBLE);
                subtitleView.setVisibility(GONE);
            } else {
                notifyFlagView.setVisibility(GONE);
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(item.subtitle);
                if (item.textColor != -1) {
                    subtitleView.setTextColor(item.textColor);
                }
            }
            // The title is parsed as HTML, so markup in it is rendered. titleColor is always
            // applied, and a value of 0 is a fully transparent colour.
            titleView.setText(Html.fromHtml(item.title));
            titleView.setTextColor(item.titleColor);
        }
    }

}
