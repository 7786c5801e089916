/*
 * Handles the reply to a medal claim made from the medal browse screen. On success it marks the
 * medal drawn and shows a medal popup over the content view, with the window dimmed to 0.7 alpha.
 * It then tells the visible page fragment that the medal was obtained and attaches a dismiss
 * listener that restores opacity. On failure it only toasts.
 */
package com.talsaro.sport.person;

import android.view.WindowManager;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.sport.widget.MedalPopupWindow;

class MedalBrowseGetCallback implements YDNetWorkBase.YDNetCallBack {
  final ActivityMedalBrowse activity;
  final MedalDetail detail;

  MedalBrowseGetCallback(ActivityMedalBrowse activity, MedalDetail detail) {
    this.activity = activity;
    this.detail = detail;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    activity.dismissProgress();
    if (netResult.ok()) {
      activity.onMedalDrawn(detail);
      activity.shareHelper = new MedalPopupWindow(activity, detail);
      activity.shareHelper.toggleAtLocation(activity.getContentView());
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      lp.alpha = 0.7f;
      activity.getWindow().setAttributes(lp);
      // The page list may be null or empty, in which case no fragment is told. The cast expects
      // the current pager item to be a MedalBrowseFragment.
      if (activity.pageFragments != null && activity.pageFragments.size() > 0) {
        MedalBrowseFragment fragment = (MedalBrowseFragment) activity.pageFragments.get(activity.pager.getCurrentItem());
        fragment.onMedalObtained();
      }
      activity.showToast(R.string.medal_activity_medal_geting_succ);

      // The dismiss listener is attached after the popup is already showing and the window is
      // dimmed.
      activity.shareHelper.setOnDismissListener(new MedalBrowseDismissListener(this));
    } else {
      activity.showToast(R.string.medal_activity_medal_geting_fail);
    }
  }
}
