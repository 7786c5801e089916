/*
 * Network callback that caches the returned fitness plan when the result code is 0; any other code
 * leaves the cache unchanged.
 */
package com.talsaro.sport.main;

import com.talsaro.common.base.CancelAble;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.run.domain.FitnessUserPlan;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

class FitnessPlanSaveCallback implements IYDNetWorkCallback {
    final /* synthetic */ TabRunView2 tabRunView;

    FitnessPlanSaveCallback(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int i, String str, T t, CancelAble cancelAble) {
        if (i == 0) {
            // The payload is cast to FitnessUserPlan, so it must be one when the code is 0.
            FitnessUserPlan.saveToCache((FitnessUserPlan) t);
        }
    }
}
