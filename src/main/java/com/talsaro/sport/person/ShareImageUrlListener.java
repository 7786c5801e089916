/*
 * Receives the hosted URL of the medal share image, stores it on the fragment and re-runs the
 * share for the channel saved in shareChannel. This lets a Weibo or QQ Zone share that had to wait
 * for the URL continue. The progress opened by requestShareImageUrl is dismissed first in either
 * case, and on failure the server message is shown.
 */
package com.talsaro.sport.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.net.ReqFileUrlListener;

class ShareImageUrlListener implements ReqFileUrlListener {
    final MedalBrowseFragment fragment;

    ShareImageUrlListener(MedalBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReqFileUrlFinished(NetResult result, String imageUrl, String fileKey) {
        fragment.browseActivity.dismissProgress();
        if (result.ok()) {
            // Stored before dispatch, so shareLink and shareToSina now find a URL and share
            // instead of requesting again.
            fragment.shareImageUrl = imageUrl;

            // Channels 0 to 2 share the local file and do not read the URL. Values outside 0 to 4
            // do nothing.
            switch (fragment.shareChannel) {
                case 0: {
                    fragment.shareToWechat(true);
                    break;
                }
                case 1: {
                    fragment.shareToWechat(false);
                    break;
                }
                case 2: {
                    fragment.shareLocalImage();
                    break;
                }
                case 3: {
                    fragment.shareLink();
                    break;
                }
                case 4: {
                    fragment.shareToSina();
                    break;
                }
            }
        } else {
            fragment.browseActivity.showToast(result.msg());
        }
    }
}
