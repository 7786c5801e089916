package com.talsaro.sport.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

/**
 * Recycle bin row: title with a warning line below it, and an arrow.
 */
public class RecycleBinCellView extends BaseCell {
    private TextView titleView;
    private TextView descView;

    public RecycleBinCellView(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_recycle_bin_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        descView = (TextView) findViewById(R.id.labelCellDesc);
    }

    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {
            titleView.setText(item.title);
            descView.setText(item.subtitle);
            if (item.textColor != -1) {
                descView.setTextColor(item.textColor);
            }
        }
    }
}
