/*
 * Applies the reply to a like or unlike request to the row object captured at tap time. On success
 * it flips hasLike and moves likeCnt by one; on failure it shows the server message and leaves the
 * row as it was.
 */
package com.talsaro.sport.ui.main.circle;

import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.ui.widget.ToastUtil;

class LikeCallback implements YDNetWorkBase.YDNetCallBack {

    final CircleTabView.CircleAdapter adapter;
    final CircleRow row;
    final int position;
    final TextView view;
    LikeCallback(CircleTabView.CircleAdapter adapter, CircleRow row, int position, TextView view) {
        this.adapter = adapter;
        this.row = row;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            MobclickAgent.onEvent(adapter.tabView.getContext(), "tab_circle_action", "article_like");
            // An unlike redraws the row at once. A like only starts the animation, and the row is
            // redrawn later by LikeAnimationListener when the animation ends.
            if(row.topicItem.hasLike){
                row.topicItem.hasLike = false;
                row.topicItem.likeCnt --;
                adapter.tabView.adapter.notifyItemChanged(position);
            }
            else {
                adapter.tabView.showWithAnimation(view);
                row.topicItem.hasLike = true;
                row.topicItem.likeCnt ++;
            }
        } else {
            ToastUtil.showToast(adapter.tabView.getContext(),result.msg());
        }
    }
}
