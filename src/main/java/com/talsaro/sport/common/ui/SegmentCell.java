/*
 * List row with a title and a SegmentControl whose selection mirrors the user's locMapType
 * setting. setItemData reads the setting from ModuleHub each time it binds. Segment clicks go
 * straight to the listener given to setOnSegmentClickedListener.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.widget.OnSegmentControlClickListener;
import com.talsaro.sport.widget.SegmentControl;
import com.talsaro.yuebase.imodule.ModuleHub;

public class SegmentCell extends BaseCell {
    private TextView titleView;
    private SegmentControl segmentView;

    public SegmentCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_segment_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        segmentView = (SegmentControl) findViewById(R.id.bnCellRightSegment);
    }

    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {
            titleView.setText(item.title);
            int type = ModuleHub.moduleMain().userConfig().locMapType();
            // The mapping is reversed: type 0 selects segment 1 and type 1 selects segment 0. Any
            // other value asserts and leaves the selection unchanged.
            switch (type) {
                case 0:
                    segmentView.setSelectedIndex(1);
                    break;
                case 1:
                    segmentView.setSelectedIndex(0);
                    break;
                default:
                    YDAssert.assertTrue(false);
                    break;
            }
        }
    }

    public void setOnSegmentClickedListener(OnSegmentControlClickListener l) {
        segmentView.setOnSegmentControlClickListener(l);
    }
}
