/*
 * Applies the server's answer to a like or unlike tap on one row. On success it flips the row's
 * hasLike and moves likeCnt by one; on failure it shows the server message and leaves the row as
 * it was.
 */
package com.talsaro.sport.ui.main.circle.pages;

import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.ui.main.circle.CircleRow;
import com.talsaro.yuebase.ui.widget.ToastUtil;

class LikeCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityTopicList.TopicAdapter adapter;
    final CircleRow row;
    final int position;
    final TextView view;

    LikeCallback(ActivityTopicList.TopicAdapter adapter,
                 CircleRow row, int position, TextView view) {
        this.adapter = adapter;
        this.row = row;
        this.position = position;
        this.view = view;
    }

    @Override public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // Unliking redraws the row at once, while liking leaves the redraw to
            // LikeAnimationListener at the animation's end.
            if (row.topicItem.hasLike) {
                row.topicItem.hasLike = false;
                row.topicItem.likeCnt--;
                adapter.outer.adapter.notifyItemChanged(position);
            } else {
                adapter.outer.showLikeAnimation(view);
                row.topicItem.hasLike = true;
                row.topicItem.likeCnt++;
            }
        } else {
            ToastUtil.showToast(adapter.outer.activity, result.msg());
        }
    }
}
