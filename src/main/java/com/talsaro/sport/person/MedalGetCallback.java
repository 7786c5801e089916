/*
 * Handles the reply to a medal claim made from the medal screen. On success it records the draw on
 * the activity and shows a medal popup over the content view. It dims the window to 0.7 alpha,
 * with MedalPopupDismissListener set to undo the dim, toasts success and posts an EmptyModel on
 * the default EventBus. On failure it only toasts.
 */
package com.talsaro.sport.person;

import android.view.WindowManager;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.model.EmptyModel;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.sport.widget.MedalPopupWindow;

import de.greenrobot.event.EventBus;

class MedalGetCallback implements YDNetWorkBase.YDNetCallBack {
  final ActivityMedal activity;
  final MedalDetail detail;

  MedalGetCallback(ActivityMedal activity, MedalDetail detail) {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    activity.dismissProgress();
    if (netResult.ok()) {
      activity.onDrawSuccess(detail);
      activity.shareHelper = new MedalPopupWindow(activity, detail);
      activity.shareHelper.toggleAtLocation(activity.getContentView());
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      lp.alpha = 0.7f;
      activity.getWindow().setAttributes(lp);
      activity.shareHelper.setOnDismissListener(new MedalPopupDismissListener(this));
      activity.showToast(R.string.medal_activity_medal_geting_succ);
      // Goes to every subscriber of EmptyModel on the default bus.
      EventBus.getDefault().post(new EmptyModel());
    } else {
      activity.showToast(R.string.medal_activity_medal_geting_fail);
    }
  }
}
