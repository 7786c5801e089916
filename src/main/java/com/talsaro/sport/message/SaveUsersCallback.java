/*
 * Saves every user from a user-info reply into an SpCahce keyed by user id, then redraws the
 * address book list. A failed reply neither saves anything nor redraws.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.cache.SpCahce;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserInfos;

import java.util.List;

class SaveUsersCallback implements YDNetWorkBase.YDNetCallBack {
    final AddressBook addressBook;

    SaveUsersCallback(AddressBook addressBook) {
        this.addressBook = addressBook;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            UserInfos userInfos = NetWork.fromJson(ret, UserInfos.class);
            List<UserObject> infos = userInfos.getInfo();
            // A new cache over the address book context is created for each reply, and each entry
            // is stored under the user id converted to a string.
            SpCahce<UserObject> cache = new SpCahce<>(addressBook);
            for (UserObject oneUser : infos) {
                cache.saveObject(oneUser, "" + oneUser.getUserId());
            }

            addressBook.refreshList();
        }
    }

}
