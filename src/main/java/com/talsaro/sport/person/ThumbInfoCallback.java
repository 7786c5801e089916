/*
 * Loads the user's photos into the profile edit screen. A successful reply is parsed as UserThumb,
 * its info replaces the activity's photo list and the grid is rebuilt. A failed request leaves
 * both untouched.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserThumb;

class ThumbInfoCallback implements YDNetWorkBase.YDNetCallBack {
  final PersonModifyActivity activity;

  ThumbInfoCallback(PersonModifyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNetFinished(NetResult netResult) {
    if (netResult.ok()) {
      UserThumb userThumb = NetWork.fromJson(netResult, UserThumb.class);
      // The list is cleared even when info is null, which leaves an empty grid.
      activity.photoList.clear();
      if (userThumb.getInfo() != null) {
        activity.photoList.addAll(userThumb.getInfo());
      }
      activity.initPhotoGrid();
    }
  }
}
