package com.talsaro.sport.ui.main.circle.pages;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.ui.main.circle.CircleRow;
import com.talsaro.yuebase.ui.widget.ToastUtil;

/**
 * Network callback for a follow request on the row taken at click time.
 */
class FollowCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityTopicList.TopicAdapter adapter;
    final int position;
    private final CircleRow row;

    FollowCallback(ActivityTopicList.TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.row = (CircleRow) adapter.outer.topicList.data().get(position);
    }

    @Override public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // The row is taken when the follow was clicked; its current position is looked up
            // when the reply arrives.
            int current = adapter.outer.topicList.data().indexOf(row);
            // A row without a user is left unchanged and no success toast is shown.
            if (row.topicItem.user != null) {
                row.topicItem.user.hasFollowed = true;
                ToastUtil.showToast(adapter.outer.activity, "关注成功");
                if (current >= 0) {
                    adapter.outer.adapter.notifyItemChanged(current);
                }
            }
        } else {
            ToastUtil.showToast(adapter.outer.activity, result.msg());
        }
    }
}
