/*
 * Receives the result of the share-reward status check started by NotShareReceiver. Only when the
 * result is ok does it have that receiver post the share reminder as notification id 2; other
 * results are ignored.
 */
package com.talsaro.sport.push;

import android.content.Context;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;

class ShareRewardCallback implements YDNetWorkBase.YDNetCallBack
{
    /**
     * The receiver whose package-visible showNotification builds, posts and reports the reminder.
     */
    final NotShareReceiver receiver;

    ShareRewardCallback(NotShareReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if(result.ok())
        {
            int notifyType = 2;
            Context context = ShadowApp.context();
            String contentTitle = context.getString(R.string.local_push_no_share_title);
            String contentText = context.getString(R.string.local_push_no_share_content);
            receiver.showNotification(notifyType, contentTitle, contentText, "clicked_wait_share_reward", "notify_wait_share_reward");
        }
    }
}
