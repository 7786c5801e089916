/*
 * Sends the typed message when the send button is clicked; clicks on views with any other id are
 * ignored.
 */
package com.talsaro.sport.message;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class MessageClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_send_but:
                activity.sendMessageFromInput();
                break;
        }
    }
}
