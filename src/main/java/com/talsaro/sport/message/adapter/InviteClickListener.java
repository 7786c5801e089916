/*
 * Handles a tap on a contact's invite button. When the user is logged in, it reads the row
 * position from the view tag and passes that contact's number to the adapter's listener; otherwise
 * it shows a login toast.
 */
package com.talsaro.sport.message.adapter;

import android.view.View;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;

class InviteClickListener implements View.OnClickListener {
    final ContactAdapter adapter;

    InviteClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (AppInstance.account().hasLogin()) {
            // This is the position that ContactAdapter.getView stored on the button.
            int position = (int) v.getTag();
            if (adapter.listener != null) {
                adapter.listener.onInviteClicked(adapter.contacts.get(position).getNumber());
            }
        } else {
            Toast.makeText(adapter.context, R.string.address_book_adapter_invite_after_login, Toast.LENGTH_SHORT).show();
        }
    }
}
