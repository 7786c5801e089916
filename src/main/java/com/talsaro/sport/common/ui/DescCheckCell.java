/*
 * List row with a title, a description line taken from the subtitle, and a checkbox image. The
 * checked state lives in the bound CheckableCellData. A click anywhere on the cell toggles that
 * state, redraws the image and reports the cell id and new state to OnCellCheckedListener.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class DescCheckCell extends BaseCell implements Checkable {
    private TextView titleView;
    private TextView descView;
    private ImageView checkBoxView;
    private OnCellCheckedListener checkedListener;
    private CheckableCellData itemData3;

    public DescCheckCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_desc_check_content);
        this.titleView = (TextView) findViewById(R.id.labelCellTitle);
        this.descView = (TextView) findViewById(R.id.labelCellDesc);
        this.checkBoxView = (ImageView) findViewById(R.id.checkBoxCellRight);
    }

    /**
     * An overload that takes CheckableCellData. Binding through a CellData-typed reference skips
     * it and leaves itemData3 unset for setChecked and isChecked.
     */
    public void setItemData(CheckableCellData item) {
        super.setItemData(item);
        this.itemData3 = item;
        if (null != itemData3) {
            titleView.setText(item.title);
            descView.setText(item.subtitle);
            // With -1 the description keeps whatever colour it already has, including one set for
            // a previous item on a reused cell.
            if (itemData3.textColor != -1) {
                descView.setTextColor(itemData3.textColor);
            }
            if (!item.isChecked())
                checkBoxView.setImageResource(R.drawable.checkbox_0);
            else
                checkBoxView.setImageResource(R.drawable.checkbox_1);
        }
    }

    @Override
    public void setChecked(boolean checkFlag) {
        itemData3.setChecked(checkFlag);
        if (!checkFlag)
            checkBoxView.setImageResource(R.drawable.checkbox_0);
        else
            checkBoxView.setImageResource(R.drawable.checkbox_1);
    }

    @Override
    public boolean isChecked() {
        return itemData3.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener sees the new value.
        toggle();
        checkedListener.onCellChecked(itemData.cellId, isChecked());
    }


    public void setOnCellCheckedListener(OnCellCheckedListener l) {
        checkedListener = l;
        this.setOnClickListener(this);
    }

}
