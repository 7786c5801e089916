/*
 * Dispatches clicks on the profile edit screen to the activity by view id. The targets are the
 * head image, the birthday selector, the height-weight selector, the favourite-sport row and the
 * address row; any other id is ignored.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class PersonModifyClickListener implements View.OnClickListener {

    final PersonModifyActivity activity;

    PersonModifyClickListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_modify_head:
                activity.onHeadImageClick();
                break;
            case R.id.vg_user_birthday:
                activity.showDaySelector();
                break;
            case R.id.vg_user_weight_height:
                activity.showHeightWeightSelector();
                break;
            case R.id.person_modify_llt_love:
                activity.onLoveClick();
                break;
            case R.id.person_modify_llt_address:
                activity.onAddressClick();
                break;
            default:
                break;
        }
    }

}
