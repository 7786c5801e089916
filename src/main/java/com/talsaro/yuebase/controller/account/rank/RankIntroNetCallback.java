/*
 * Handles the response to the introduction request. A successful payload replaces the cached
 * string. The cache is then reparsed, and the list goes to the caller whether or not the request
 * succeeded.
 */
package com.talsaro.yuebase.controller.account.rank;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class RankIntroNetCallback implements YDNetWorkBase.YDNetCallBack {
    final RankIntroManager manager;
    final RankIntroManager.RankIntroCallback callback;

    RankIntroNetCallback(RankIntroManager manager, RankIntroManager.RankIntroCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()){
            manager.saveCache(result.data().toString());
        }
        // Reloading after a failure too means the caller still gets the entries cached earlier.
        manager.loadCache();
        callback.onResult(result, manager.rankList);
    }
}
