/*
 * Updates the medal share button after the share-reward request, only for a medal with status 1.
 * Success sets the reward text and the share flag to true; failure restores the normal share text
 * and sets the flag to false.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class ShareRewardNetCallback implements YDNetWorkBase.YDNetCallBack {

    final MedalBrowseFragment fragment;

    ShareRewardNetCallback(MedalBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // The fragment may be detached, or its activity or medal may be missing, when the
            // response arrives; in those cases nothing changes.
            if (fragment.isAdded() && null != fragment.browseActivity && null != fragment.medalDetail) {
                if (fragment.medalDetail.getStatus() == 1) {
                    fragment.shareButton.setText(R.string.step_share_reward_100);
                    fragment.browseActivity.setShareFlag(true);
                }
            }
        } else {
            if (fragment.isAdded() && null != fragment.browseActivity && null != fragment.medalDetail) {
                if (fragment.medalDetail.getStatus() == 1) {
                    fragment.shareButton.setText(R.string.medal_browse_medal_share);
                    fragment.browseActivity.setShareFlag(false);
                }
            }
        }

    }

}
