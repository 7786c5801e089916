package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

/**
 * Updates the row's follow status without checking whether the request succeeded.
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
        addressBook.setAttentionStatus(position);
    }

}
