/*
 * List row holding a single button labelled with the item title. Only clicks on the button are
 * reported, with the bound item, to OnSingleButtonClickListener.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talsaro.rejoice.huawei.R;

public class SingleButtonCell extends BaseCell {
    private Button button;
    private OnSingleButtonClickListener singleButtonListener;

    public SingleButtonCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_single_button);
        button = (Button) findViewById(R.id.bnCellBn);
    }


    @Override
    public void setItemData(CellData item) {
        super.setItemData(item);
        if (null != item) {
            button.setText(item.title);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener must be set first. setOnCellSingleBnClickedListener sets it and registers
        // this as the button's click handler.
        singleButtonListener.onSingleButtonClicked(itemData);
    }

    public void setOnCellSingleBnClickedListener(OnSingleButtonClickListener l) {
        singleButtonListener = l;
        button.setOnClickListener(this);
    }


    /**
     * Left empty, so the cell gets no list-item background, unlike BaseCell's default.
     */
    @Override
    protected void applyBackground() {
    }

    public interface OnSingleButtonClickListener {
        public void onSingleButtonClicked(CellData item);
    }
}
