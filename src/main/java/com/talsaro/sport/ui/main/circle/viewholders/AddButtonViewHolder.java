/*
 * Holds the text button of an add cell in a recycler list, looking it up once when the holder is
 * built so setButtonText can relabel it on each bind.
 */
package com.talsaro.sport.ui.main.circle.viewholders;

import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.recycleview.CommonViewHolder;
import com.talsaro.rejoice.huawei.R;

public class AddButtonViewHolder extends CommonViewHolder {
    private TextView addButton;

    public AddButtonViewHolder(View itemView) {
        super(itemView);
        findViews(itemView);
    }

    private void findViews(View parent) {
        addButton = (TextView) parent.findViewById(R.id.cell_my_circle_add_btn);
    }

    public void setButtonText(String text) {
        addButton.setText(text);
    }
}
