/*
 * Shows the result of a friend request as a short toast. It reaches the Context through the click
 * listener that sent the request and then through that listener's adapter.
 */
package com.talsaro.sport.message.adapter;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class AddFriendCallback implements YDNetWorkBase.YDNetCallBack {
    final AddFriendClickListener clickListener;
    AddFriendCallback(AddFriendClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onNetFinished(NetResult result) {
        // On failure, the toast shows the message text carried by the result instead of a fixed
        // string resource.
        if (result.ok()) {
            Toast.makeText(clickListener.adapter.context, R.string.user_adapter_send_friend_request,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(clickListener.adapter.context, result.msg(),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
}
