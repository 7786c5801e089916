/*
 * Handles a friend list response. It first ends the progress indicator and the loading flag, then
 * parses the JSON data with Gson into a UserFollowList. It then either shows the empty hint or
 * hands the list to the activity.
 */
package com.talsaro.sport.person;

import android.widget.Toast;

import com.google.gson.Gson;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.person.domain.UserFollowList;

import org.json.JSONObject;

class FriendListLoadCallback implements YDNetWorkBase.YDNetCallBack {

    final FriendListActivity activity;

    FriendListLoadCallback(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        activity.dismissProgress();
        // Cleared before the result check, so it is reset whether the request succeeded or failed.
        activity.loading = false;
        if (result.ok()) {
            JSONObject data = result.data();
            String jsonString = data.toString();
            Gson gson = new Gson();
            UserFollowList userFollowList = gson.fromJson(jsonString, UserFollowList.class);
            // The total count is stored even when this page has no entries.
            activity.totalLimit = userFollowList.getCnt();
            if (userFollowList.getInfos().isEmpty()) {
                activity.updateEmptyHint();
            } else {
                activity.onFollowListLoaded(userFollowList);
            }
        } else {
            Toast.makeText(activity, result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
