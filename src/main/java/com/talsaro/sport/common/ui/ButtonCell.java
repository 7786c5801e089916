/*
 * List row with a title on the left and a button on the right whose look depends on its label.
 * setItemData sets the button text from the subtitle. It picks the background and text colour by
 * comparing the subtitle with ActivitySetting's bind labels. Only clicks on the button are
 * reported, to OnCellButtonClickListener.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.person.ActivitySetting;

public class ButtonCell extends BaseCell {
    private TextView titleView;
    private Button actionButton;
    private OnCellButtonClickListener cellButtonListener;

    public ButtonCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_button_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        actionButton = (Button) findViewById(R.id.bnCellRight);
    }

    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {
            titleView.setText(item.title);
            actionButton.setText(item.subtitle);
            if (item.textColor != -1) {
                actionButton.setTextColor(item.textColor);
            }
            // Compares case-insensitively and needs a non-null subtitle. Each branch sets its own
            // background and text colour.
            if (item.subtitle.equalsIgnoreCase(ActivitySetting.UNBIND_TEXT)) {
                actionButton.setBackgroundResource(R.color.transparent);
                actionButton.setTextColor(getResources().getColor(R.color.green));
            } else if (item.subtitle.equalsIgnoreCase(ActivitySetting.BINDING_TEXT)) {
                actionButton.setBackgroundResource(R.drawable.but_person_green);
                actionButton.setTextColor(getResources().getColor(R.color.white));
            } else if (item.subtitle.equalsIgnoreCase(ActivitySetting.BIND_TEXT)) {
                actionButton.setBackgroundResource(R.color.transparent);
                actionButton.setTextColor(getResources().getColor(R.color.black50));
            } else {
                actionButton.setBackgroundResource(R.color.transparent);
                actionButton.setTextColor(getResources().getColor(R.color.green));
                // Only this branch changes the width, so a reused cell that once took this branch
                // keeps wrap-content afterwards.
                actionButton.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Replaces BaseCell's whole-cell handler. The listener must already be set through
        // setOnCellBnClickedListener.
        cellButtonListener.onCellButtonClicked(getItemData());
    }

    public void setOnCellBnClickedListener(OnCellButtonClickListener l) {
        cellButtonListener = l;
        actionButton.setOnClickListener(this);
    }

    public interface OnCellButtonClickListener {
        public void onCellButtonClicked(CellData item);
    }
}
