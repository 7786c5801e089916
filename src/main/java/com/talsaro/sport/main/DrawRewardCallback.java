/*
 * Handles the server reply to a share-reward draw for the wallet screen. On success it reads the
 * amount and the per-task reward list, shows them, and posts two bus events so other screens can
 * refresh. On failure it shows the server's message in a toast.
 */
package com.talsaro.sport.main;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.EventShareReward;
import com.talsaro.sport.run.domain.RedPacketTask;
import com.talsaro.sport.ui.event.EventHomePager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DrawRewardCallback implements YDNetWorkBase.YDNetCallBack {
    final WalletActivity wallet;

    DrawRewardCallback(WalletActivity walletActivity) {
        this.wallet = walletActivity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject data = result.data();
            // optInt gives 0 when "reward" is missing, so the result is still shown, with amount
            // 0.
            int money = data.optInt("reward");
            JSONArray rawList = data.optJSONArray("reward_info");
            List<RedPacketTask> list = new ArrayList<>();
            // A missing "reward_info" array leaves the list empty rather than null.
            if (rawList != null) {
                for (int i = 0; i < rawList.length(); i++) {
                    JSONObject o = rawList.optJSONObject(i);
                    // optJSONObject returns null for an element that is not an object, and that
                    // null goes straight into the RedPacketTask constructor.
                    list.add(new RedPacketTask(o));
                }
            }
            // International builds get the plain open result without the task list. All other
            // builds get the red packet view with the list.
            if (AppInstance.isInternational()) {
                this.wallet.showOpenResult(money, null, this.wallet.getString(R.string.wallet_sharered_succ), true);
            } else {
                this.wallet.showRedPacket(money, null, this.wallet.getString(R.string.wallet_sharered_succ), true, list);
            }
            // These are posted only after the result is shown: one announces the share reward, the
            // other asks the home pager to sync its reward helper.
            EventBus.getDefault().post(new EventShareReward());
            EventBus.getDefault().post(new EventHomePager(EventHomePager.RefreshType.kSyncRewardHelper));
            return;
        }
        Toast.makeText(this.wallet, result.msg(), Toast.LENGTH_SHORT).show();
    }
}
