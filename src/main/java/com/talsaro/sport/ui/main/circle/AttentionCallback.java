package com.talsaro.sport.ui.main.circle;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.yuebase.ui.widget.ToastUtil;

/**
 * Marks the author of the topic taken at click time as followed once the follow request
 * succeeds.
 */
class AttentionCallback implements YDNetWorkBase.YDNetCallBack {

    final int position;
    final CircleTabView.CircleAdapter adapter;
    private final CircleRow row;
    AttentionCallback(CircleTabView.CircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.row = (CircleRow) adapter.tabView.circleData.data().get(position);
    }

    @Override
    public void onNetFinished(NetResult result) {
        if(result.ok()){
            MobclickAgent.onEvent(adapter.tabView.getContext(), "tab_circle_action","attention_user");
            // The row is taken at click time; its current position is looked up now.
            int current = adapter.tabView.circleData.data().indexOf(row);
            // Rows without a user get no toast and no refresh, even though the request succeeded.
            if(row.topicItem.user != null){
                row.topicItem.user.hasFollowed = true;
                ToastUtil.showToast(adapter.tabView.getContext(),"关注成功");
                if (current >= 0) {
                    adapter.tabView.adapter.notifyItemChanged(current);
                }
            }
        }
        else {
            ToastUtil.showToast(adapter.tabView.getContext(),result.msg());
        }
    }
}
