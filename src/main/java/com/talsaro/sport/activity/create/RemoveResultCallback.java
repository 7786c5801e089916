/*
 * Handles the server's reply to a photo removal requested by ImageViewPager. It first closes the
 * progress dialog. On failure it shows the server's message as a toast. On success it marks the
 * pager as changed, posts the removed photo on the default EventBus, drops it from the shared list
 * and refreshes the pages.
 */
package com.talsaro.sport.activity.create;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.ui.user.PhotoRemovedEvent;

import de.greenrobot.event.EventBus;

class RemoveResultCallback implements YDNetWorkBase.YDNetCallBack {
    final ImageViewPager pager;

    RemoveResultCallback(ImageViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onNetFinished(NetResult result) {
        pager.dismissProgressDialog();
        if (result.ok()) {
            pager.dataChanged = true;
            // The list and index are read again after the network round trip, so the bounds are
            // checked before they are used.
            if (pager.photos != null && pager.currentIndex < pager.photos.size() && pager.currentIndex >= 0) {
                EventBus.getDefault().post(new PhotoRemovedEvent(pager.photos.get(pager.currentIndex)));
                pager.photos.remove(pager.currentIndex);
                // When the last photo is removed, the activity leaves through onBackPressed, which
                // returns RESULT_OK because dataChanged is already true.
                if (pager.photos.size() == 0) {
                    pager.onBackPressed();
                }
                pager.adapter.notifyDataSetChanged();

                // After removing index 0 it moves to item 1; after removing index 2 from 4 photos
                // (3 left) it moves to 1. After removing the last index it makes no call.
                if (pager.currentIndex == 0) {
                    pager.viewPager.setCurrentItem(pager.currentIndex + 1);
                } else if (pager.currentIndex <= pager.photos.size() - 1) {
                    pager.viewPager.setCurrentItem(pager.currentIndex - 1);
                }
            }
        } else {
            Toast.makeText(pager, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
