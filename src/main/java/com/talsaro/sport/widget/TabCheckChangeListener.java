/*
 * Passes the checked radio button id to TabHeadView.moveIndicator, which relies on addTab having
 * set each button's id to its index.
 */
package com.talsaro.sport.widget;

import android.widget.RadioGroup;

class TabCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final TabHeadView tabHeadView;


    TabCheckChangeListener(TabHeadView tabHeadView) {
        this.tabHeadView = tabHeadView;

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        tabHeadView.moveIndicator(checkId);
    }
}
