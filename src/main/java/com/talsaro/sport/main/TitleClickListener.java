/*
 * Routes title bar clicks by view id: the left title view triggers the owner's back handling, the
 * share view its share action, and any other id is ignored.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

// Title click
class TitleClickListener implements View.OnClickListener{
    final GroupRunView owner;

    TitleClickListener(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_group_run_left:
                owner.handleBackPress();
                break;
            case R.id.title_group_run_share:
                owner.onShareClick();
                break;
        }
    }
}
