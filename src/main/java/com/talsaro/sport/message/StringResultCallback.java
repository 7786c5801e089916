/*
 * Receives invite text for a phone contact and, on success, has the address book send it as an SMS
 * to the number captured when the request was made. A failed reply is ignored.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.user.UserNetImp;

class StringResultCallback implements UserNetImp.ShareTextCallback {
    final AddressBook addressBook;
    final String phoneNumber;

    StringResultCallback(AddressBook addressBook, String phoneNumber) {
        this.addressBook = addressBook;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onShareText(String text, NetResult ret) {

        if (ret.ok()) {
            addressBook.sendSmsInvite(text, phoneNumber);
        }
    }

}
