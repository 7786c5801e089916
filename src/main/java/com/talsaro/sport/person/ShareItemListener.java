/*
 * Maps the position picked in the share dialog to a share method on MedalBrowseFragment and
 * records that position in shareChannel. 0 and 1 are the WeChat timeline and a friend, 2 QQ with
 * the local image, 3 the QQ Zone link and 4 Sina Weibo.
 */
package com.talsaro.sport.person;

import com.talsaro.sport.widget.SharePopupWindow;

class ShareItemListener implements SharePopupWindow.OnShareSelectedListener {
    final MedalBrowseFragment medalBrowseFragment;

    ShareItemListener(MedalBrowseFragment medalBrowseFragment) {
        this.medalBrowseFragment = medalBrowseFragment;
    }

    @Override
    public void onShareSelected(int position) {
        // The positions must match the ones ShareImageUrlListener switches on, since it reads
        // shareChannel to resume the same channel.
        switch (position) {
            case 0: {//微信朋友圈
                medalBrowseFragment.shareToWechat(true);
                medalBrowseFragment.shareChannel = 0;
                break;

            }
            case 1: {//微信好友
                medalBrowseFragment.shareToWechat(false);
                medalBrowseFragment.shareChannel = 1;
                break;
            }
            case 2: {//qq
                medalBrowseFragment.shareLocalImage();
                medalBrowseFragment.shareChannel = 2;
                break;
            }
            case 3: {//qq空间
                medalBrowseFragment.shareLink();
                medalBrowseFragment.shareChannel = 3;
                break;
            }
            case 4: {//新浪微博
                medalBrowseFragment.shareToSina();
                medalBrowseFragment.shareChannel = 4;
                break;
            }
        }
    }
}
