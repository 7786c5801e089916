/*
 * Shows the user's photos on the profile screen. The parsed UserThumb is saved to the thumb cache
 * unless fromCache is set, and its info list then goes to showPhotos; failures are only logged.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserThumb;

import java.util.List;

class PersonInfoPhotoCallback implements YDNetWorkBase.YDNetCallBack {

    final PersonInfoDisplayActivity activity;

    PersonInfoPhotoCallback(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            UserThumb userThumb = NetWork.fromJson(result, UserThumb.class);
            // A null parse result skips both the cache save and the display.
            if (null != userThumb) {
                if (!activity.fromCache) {
                    activity.thumbCache.saveObject(userThumb);
                }
                // Passes the whole photo list on; showPhotos decides how many to show.
                List<PhotoObject> photoList = userThumb.getInfo();
                // This runs whether or not the cache was written in the step above.
                activity.showPhotos(photoList);
            }
        } else {
            YDLog.d(PersonInfoDisplayActivity.TAG + " get_user_photo:", result.msg());
        }
    }

}
