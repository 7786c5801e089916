/*
 * List row with a title and a checkbox image whose checked state lives in a CheckableCellData. A
 * click anywhere on the cell toggles the item's state and redraws the image. It then reports the
 * cell id and the new state to OnCellCheckedListener.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class CheckBoxCell extends BaseCell implements Checkable {
    private TextView titleView;
    private ImageView checkBoxView;
    private OnCellCheckedListener checkedListener;
    private CheckableCellData itemData2;

    public CheckBoxCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_checkbox_content);
        this.titleView = (TextView) findViewById(R.id.labelCellTitle);
        this.checkBoxView = (ImageView) findViewById(R.id.checkBoxCellRight);
    }

    /**
     * An overload, not an override. A call through a CellData-typed reference reaches BaseCell's
     * version and leaves itemData2 unset, and setChecked and isChecked need it.
     */
    public void setItemData(CheckableCellData item) {
        super.setItemData(item);
        itemData2 = item;
        if (null != itemData2) {
            titleView.setText(item.title);
            if (!item.isChecked()) {
                checkBoxView.setImageResource(R.drawable.checkbox_0);
            } else {
                checkBoxView.setImageResource(R.drawable.checkbox_1);
            }
        }
    }

    @Override
    public void setChecked(boolean checkFlag) {
        // Writes through to the bound item object, so the state survives when the cell is bound
        // again.
        itemData2.setChecked(checkFlag);
        if (!checkFlag) {
            checkBoxView.setImageResource(R.drawable.checkbox_0);
        } else {
            checkBoxView.setImageResource(R.drawable.checkbox_1);
        }
    }

    @Override
    public boolean isChecked() {
        return itemData2.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onClick(View v) {
        // Toggles before notifying, so the listener receives the new state.
        toggle();
        checkedListener.onCellChecked(itemData.cellId, isChecked());
    }

    public void setOnCellCheckedListener(OnCellCheckedListener l) {
        checkedListener = l;
        setOnClickListener(this);
    }

}
