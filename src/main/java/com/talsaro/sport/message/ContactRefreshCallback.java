package com.talsaro.sport.message;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

/**
 * Marks the row as followed when the request succeeds; a failure undoes the followed state the tap
 * showed and shows its message.
 */
class ContactRefreshCallback implements YDNetWorkBase.YDNetCallBack {
    final AddressBook addressBook;
    final int position;

    ContactRefreshCallback(AddressBook addressBook,int position) {
        this.addressBook = addressBook;
        this.position = position;
    }


    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            addressBook.setAttentionStatus(position);
        } else {
            addressBook.clearAttentionStatus(position);
            Toast.makeText(addressBook, ret.msg(), Toast.LENGTH_SHORT).show();
        }
    }

}
