package com.talsaro.sport.ui.main.circle;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.ui.widget.ToastUtil;

/**
 * Marks the author of the topic at the stored position as followed once the follow request
 * succeeds.
 */
class AttentionCallback implements YDNetWorkBase.YDNetCallBack {

    final int position;
    final CircleTabView.CircleAdapter adapter;
    AttentionCallback(CircleTabView.CircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if(result.ok()){
            MobclickAgent.onEvent(adapter.tabView.getContext(), "tab_circle_action","attention_user");
            // Uses the position captured at click time. If the list changed in the meantime, this
            // may hit a different row.
            CircleRow row = (CircleRow) adapter.tabView.circleData.data().get(position);
            // Rows without a user get no toast and no refresh, even though the request succeeded.
            if(row.topicItem.user != null){
                row.topicItem.user.hasFollowed = true;
                ToastUtil.showToast(adapter.tabView.getContext(),"关注成功");
                adapter.tabView.adapter.notifyItemChanged(position);
            }
        }
        else {
            ToastUtil.showToast(adapter.tabView.getContext(),result.msg());
        }
    }
}
