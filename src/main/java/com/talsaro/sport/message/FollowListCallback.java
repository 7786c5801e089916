/*
 * Replaces the address book's follow list with the server's reply, updates each contact's status
 * by user id and redraws the list.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.person.domain.UserFollowInfos;
import com.talsaro.sport.person.domain.UserFollowList;

import java.util.List;

class FollowListCallback implements YDNetWorkBase.YDNetCallBack {
    final AddressBook addressBook;
    
    FollowListCallback(AddressBook addressBook) {
        this.addressBook = addressBook;
    }


    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            UserFollowList userInfos = NetWork.fromJson(ret,UserFollowList.class);

            List<UserFollowInfos> infos = userInfos.getInfos();
            // A null list leaves followInfos and the shown list untouched, while an empty list
            // still clears followInfos and triggers a refresh.
            if (null != infos) {
                // Clearing first makes followInfos hold exactly this reply instead of growing with
                // every request.
                addressBook.followInfos.clear();
                addressBook.followInfos.addAll(infos);
                int size = infos.size();
                for (int i = 0; i < size; ++i) {
                    UserFollowInfos info = infos.get(i);
                    addressBook.updateStatus(info.getUser_id(),info.getStatus());
                }
                addressBook.refreshList();
            }
        }
    }

}
