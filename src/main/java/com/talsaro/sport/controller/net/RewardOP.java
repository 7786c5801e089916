/*
 * Checks and claims the share reward through draw_share_reward, with operation 1 to query and 2 to
 * draw. Static lastQueryTime and hasShareReward form a one-hour cache that RewardQueryCallBack and
 * RewardDrawCallBack update as replies arrive; clear resets it so the next check goes to the
 * server.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.domain.Reward;

import okhttp3.Call;

/**
 * 奖励业务类
 */
public class  RewardOP{

    public static long lastQueryTime = 0;
    /**
     * Its initial true is never served alone, since lastQueryTime 0 makes the first check query
     * the network.
     */
    public static boolean hasShareReward = true;

    public static void clear() {
        hasShareReward = true;
        lastQueryTime = 0;
    }

    public static Call checkShareRewardStatus(YDNetWorkBase.YDNetCallBack callback) {
        long time = System.currentTimeMillis();
        // Example: after a query stored at time T, a check at T + 30 min is answered locally,
        // while one at T + 61 min posts again.
        if (time - lastQueryTime < 3600000) {
            // 1 hour
            if (hasShareReward) {
                // The cached answer arrives synchronously, as success or netUnConnected when no
                // reward is held, and no Call is returned.
                callback.onNetFinished(NetResult.sussRes());
            }else {
                callback.onNetFinished(NetResult.netUnConnected());
            }
            return null;
        }

        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "operation", 1);
        return NetWork.netWork().asyncPostInternal(Configs.getApiBaseUrl() + "draw_share_reward", params, new RewardQueryCallBack(callback));

    }

    /**
     * rwObj must be non-null; each share field is sent only when it is set.
     */
    public static Call drawShareReward(Reward rwObj, YDNetWorkBase.YDNetCallBack callback){

        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "operation", 2);
        if (rwObj.shareTo != null) {
            params.put("share_to", rwObj.shareTo);
        }
        if (rwObj.shareFrom != null) {
            params.put("share_from", rwObj.shareFrom);
        }

        if (rwObj.shareSource != null) {
            params.put("share_source", rwObj.shareSource);
        }
        return NetWork.netWork().asyncPostInternal(Configs.getApiBaseUrl() + "draw_share_reward", params, new RewardDrawCallBack(callback));
    }
}
