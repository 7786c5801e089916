/*
 * Section header row: a transparent cell with its own height dimension. It holds a grey title
 * aligned bottom-left, and the title view is built in code instead of from a layout.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class GroupHeaderCell extends BaseCell {
    /**
     * Header rows have id -1, no image and flags 0, so BaseCell hides both separator lines.
     */
    public static class GroupHeaderData extends CellData {

        public GroupHeaderData(String title, int titleColor) {
            super(-1, title, titleColor, -1, 0);
        }

    }

    private TextView titleView;

    public GroupHeaderCell(Context context) {
        super(context);
        titleView = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_list_group_header_padding_left);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.common_list_group_header_padding_bottom);
        // The left padding dimension is used for both sides, and the bottom padding for both top
        // and bottom.
        titleView.setPadding(padding, paddingBottom, padding, paddingBottom);
        titleView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTextColor(getResources().getColor(R.color.black_30));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX sets the size without scaling it
        // a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_list_group_header_text_size));
        setContentView(titleView);
    }

    @Override
    protected void applyBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.common_list_group_header_h);
    }

    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {
            titleView.setText(item.title);
        }
    }
}
