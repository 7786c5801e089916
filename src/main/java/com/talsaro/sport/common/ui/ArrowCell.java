/*
 * Row cell that fills its title and subtitle from a CellData after the base cell has handled the
 * item.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

/**
 * Navigation row: title on the left, subtitle and an arrow on the right.
 */
public class ArrowCell extends BaseCell {
    private TextView titleView;
    private TextView subtitleView;

    public ArrowCell(Context context) {
        super(context);
        // The content layout must be set before the lookups, or findViewById finds neither label.
        setContentViewRes(R.layout.cell_arrow_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        subtitleView = (TextView) findViewById(R.id.labelItemSubTitle);
    }

    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {
            titleView.setText(item.title);
            titleView.setTextColor(item.titleColor);
            subtitleView.setText(item.subtitle);
            // -1 keeps the current subtitle color, including one left over from an earlier item;
            // opaque white is also -1 as an int, so it cannot be set this way.
            if (item.textColor != -1) {
                subtitleView.setTextColor(item.textColor);
            }
        }
    }
}
