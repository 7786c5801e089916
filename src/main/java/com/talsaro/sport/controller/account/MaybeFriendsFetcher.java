/*
 * Looks up possible friends with two chained posts. The account's phone number is sent to get user
 * ids, and MaybeFriendsCallback passes those ids back to requestUserInfos, which asks for the
 * users' details. The task keeps only its latest Call, so cancel stops whichever request is
 * pending. With no phone number, no request is made and the caller gets a success result with no
 * list.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.domain.MaybeFriends;

import java.util.List;

import okhttp3.Call;

public class MaybeFriendsFetcher {
    public static CancelAble fetchMaybeFriends(UserListCallback callback) {
        return new MaybeFriendsTask(callback).start();
    }
    static class MaybeFriendsTask implements CancelAble {
        UserListCallback callback;
        MaybeFriendsTask(UserListCallback callback) {
            this.callback = callback;
        }

        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        Call call;

        /**
         * The null-phone branch calls back synchronously, before start returns.
         */
        MaybeFriendsTask start() {
            String phoneNum = AppInstance.account().phoneNum();
            if (phoneNum == null)
                callback.onUserList(NetResult.sussRes(), null);
            else
                requestMaybeFriends(phoneNum);
            return this;
        }

        void requestMaybeFriends(String phoneNum) {
            String url = "https://api.sportapp.example/sport/get_maybe_friends";
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("phone", phoneNum);

            call = YDNetWorkBase.netWork().asyncPostInternal(url, params, new MaybeFriendsCallback(this));
        }

        /**
         * Ids are joined with commas. For example, 3 and 7 give "3,7,", and the substring drops
         * the trailing comma to send "3,7". An empty id list sends no second request.
         */
        void requestUserInfos(MaybeFriends parse) {
            StringBuffer userIds = new StringBuffer();
            for (Integer item : parse.getUser_ids()) {
                userIds.append(item).append(",");
            }
            if (userIds.length() > 0) {
                String reqids = userIds.substring(0, userIds.length() - 1);
                String url = "https://api.sportapp.example/sport/get_user_info";
                YDHttpParams params = YDHttpParams.genValidParams();
                params.put("user_ids", reqids);
                // Overwriting call here lets cancel reach the second request instead of the
                // finished first one.
                call = NetWork.netWork().asyncPostInternal(url, params, new UserInfosCallback(this));
            }
        }
    }

    public interface UserListCallback {
        void onUserList(NetResult result, List<UserObject> userList);
    }
}
