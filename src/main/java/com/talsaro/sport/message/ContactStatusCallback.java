/*
 * Applies the server's per-user follow status to the address book's contacts, matching each user
 * by phone number, then redraws the list. Users whose phone number has no entry in
 * contactsByNumber are skipped.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.domain.ContactInfo;
import com.talsaro.sport.person.domain.UserInfos;

class ContactStatusCallback implements YDNetWorkBase.YDNetCallBack {
    final AddressBook addressBook;

    ContactStatusCallback(AddressBook addressBook) {
        this.addressBook = addressBook;
    }


    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            UserInfos userInfos = NetWork.fromJson(ret, UserInfos.class);
            for (UserObject oneUser : userInfos.getInfo()) {
                String phone = oneUser.getPhone();
                int status = oneUser.getStatus();
                ContactInfo contactInfo = addressBook.contactsByNumber.get(phone);
                if (contactInfo != null) {
                    // Status 0 sets the not-followed state and status 1 or 3 sets the followed
                    // state; any other value leaves the contact's current status unchanged.
                    switch (status) {
                        case 0:
                            contactInfo.setStatus("STATUS_NOT_ATTENTION");
                            break;
                        case 1:
                        case 3:
                            contactInfo.setStatus("STATUS_IS_ATTENTION");
                            break;
                    }

                }

            }

            // The list is redrawn once, after every contact is updated, and a failed reply leaves
            // the list as it was.
            addressBook.refreshList();
        }
    }
}
