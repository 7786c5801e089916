/*
 * Turns a user-search reply into a comma-separated id string and asks the activity to load follow
 * status for those ids. A failed reply is shown as a toast and logged.
 */
package com.talsaro.sport.message;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.message.domain.SearchResult;

class SearchResultCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityShowSearchedUser activity;

    SearchResultCallback(ActivityShowSearchedUser activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult ret) {
        if (ret.ok()) {
            SearchResult searchInfos = NetWork.fromJson(ret,SearchResult.class);
            if (null != searchInfos) {
                StringBuffer buffer = new StringBuffer();
                // Exact matches are appended before fuzzy ones, and either list is skipped when
                // null.
                if (searchInfos.getExact_user_ids() != null) {
                    for (Integer user_id : searchInfos.getExact_user_ids()) {
                        buffer.append(user_id).append(",");
                    }
                }
                if (searchInfos.getFuzzy_user_ids() != null) {
                    for (Integer user_id : searchInfos.getFuzzy_user_ids()) {
                        buffer.append(user_id).append(",");
                    }
                }

                // The trailing comma is dropped: ids 5 and 9 build "5,9," which becomes "5,9".
                // With no ids the string is empty, and loadFollowStatus still runs with it.
                String userIds = buffer.length() > 0 ? buffer.substring(0,
                        buffer.length() - 1) : "";
                activity.loadFollowStatus(userIds);
            }
        } else {
            String msg = ret.msg();
            activity.showToast(msg);
            YDLog.d("ActivityShowSearchedUsersearch_user:", ret.msg());
        }
    }
}
