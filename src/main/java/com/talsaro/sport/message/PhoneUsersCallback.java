/*
 * Handles the reply that matches phone contacts to users. On success the matched list goes to the
 * address book, which fetches their user info; on failure the server message is shown as a toast.
 */
package com.talsaro.sport.message;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.domain.PhoneUser;

import java.util.List;

class PhoneUsersCallback implements UserNetImp.PhoneUsersCallback {
    final AddressBook addressBook;

    PhoneUsersCallback(AddressBook addressBook) {
        this.addressBook = addressBook;
    }

    @Override
    public void onPhoneUsers(List<PhoneUser> infos, NetResult ret) {

        if (ret.ok()) {
            addressBook.fetchUsersInfo(infos);
        } else {
            Toast.makeText(addressBook, ret.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
