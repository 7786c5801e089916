package com.talsaro.sport.ui.main.circle.pages;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.ui.main.circle.CircleRow;
import com.talsaro.yuebase.ui.widget.ToastUtil;

/**
 * Network callback for a follow request on the row at a fixed adapter position.
 */
class FollowCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityTopicList.TopicAdapter adapter;
    final int position;

    FollowCallback(ActivityTopicList.TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // The row is looked up again by position when the reply arrives, not when the follow
            // was clicked.
            CircleRow row = (CircleRow) adapter.outer.topicList.data().get(position);
            // A row without a user is left unchanged and no success toast is shown.
            if (row.topicItem.user != null) {
                row.topicItem.user.hasFollowed = true;
                ToastUtil.showToast(adapter.outer.activity, "关注成功");
                adapter.outer.adapter.notifyItemChanged(position);
            }
        } else {
            ToastUtil.showToast(adapter.outer.activity, result.msg());
        }
    }
}
