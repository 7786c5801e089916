/*
 * Handles a tap on a contact row's add-follow button. A logged-out user gets a toast. Otherwise
 * the adapter's listener is told the row position, and a not-followed contact is redrawn as
 * followed with its status updated in place.
 */
package com.talsaro.sport.message.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.message.domain.ContactInfo;

class AttentionClickListener implements View.OnClickListener {
    final ContactAdapter adapter;

    AttentionClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!AppInstance.account().hasLogin()) {
            Toast.makeText(adapter.context, R.string.address_book_adapter_please_login, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The position is the tag that ContactAdapter.getView stores on the relation
                // button.
                int position = (int) v.getTag();
                if (adapter.listener != null) {
                    adapter.listener.onAttentionClicked(position);
                }
                ContactInfo info = adapter.contacts.get(position);
                String status = info.getStatus();
                // Only the not-followed status changes anything here. The button is restyled
                // before the model entry, so both end up in the followed state.
                if (status.equals("STATUS_NOT_ATTENTION")) {
                    adapter.showAttentionButton((TextView) v);
                    adapter.contacts.get(position).setStatus("STATUS_IS_ATTENTION");
                }
            } catch (Exception e) {
            }
        }
    }
}
