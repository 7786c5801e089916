/*
 * Header row of a circle list section whose title is fixed to the hot article string; bind stores
 * a link, and tapping the header layout opens it through JumpControl.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

/**
 * Item的Header
 */

public class CircleHeaderViewHolder extends BaseCircleViewHolder implements View.OnClickListener {
    private LinearLayout headerLayout;
    private TextView titleView;

    private String jumpUrl;

    public CircleHeaderViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews(View itemView) {
        headerLayout = (LinearLayout) itemView.findViewById(R.id.my_circle_circle_header_layout);
        titleView = (TextView) itemView.findViewById(R.id.label_title);
        headerLayout.setOnClickListener(this);
        titleView.setText(R.string.tab_circle_hot_article);
    }

    /**
     * obj must be a String or null or the cast fails; nothing is shown, the value is only kept for
     * the next tap.
     */
    @Override
    public void bind(Object obj) {
        jumpUrl = (String) obj;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_circle_circle_header_layout:
                JumpControl.jumpAction(context, jumpUrl);
                break;
        }
    }
}
