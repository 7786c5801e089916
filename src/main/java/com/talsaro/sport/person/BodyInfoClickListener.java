/*
 * Routes clicks on the body info screen by view id: the height row opens the height dialog, the
 * weight row opens the weight dialog and the done button submits. Clicks from any other id are
 * ignored.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class BodyInfoClickListener implements View.OnClickListener {
  final BodyInfoActivity activity;

  BodyInfoClickListener(BodyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.set_height:
        activity.showHeightDialog();
        break;
      case R.id.set_weight_llt:
        activity.showWeightDialog();
        break;
      case R.id.set_user_done:
        activity.submitBodyInfo();
        break;
    }
  }
}
