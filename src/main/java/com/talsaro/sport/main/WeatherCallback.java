/*
 * Network callback that, on success, parses the response into a new Weather stored on TabRunView2,
 * caches it in app preferences and shows it; unsuccessful results are ignored.
 */
package com.talsaro.sport.main;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.run.domain.Weather;
import com.talsaro.yuebase.controller.data.cache.JsonCacheStore;

class WeatherCallback implements YDNetWorkBase.YDNetCallBack {
    final /* synthetic */ TabRunView2 tabRunView;

    WeatherCallback(TabRunView2 tabRunView2) {
        this.tabRunView = tabRunView2;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            try {
                // Any exception raised while parsing, caching or displaying is printed and goes no
                // further.
                this.tabRunView.weather = new Weather();
                this.tabRunView.weather.parseJson(netResult.data());
                JsonCacheStore.putInAppPrefs(this.tabRunView.weather, true);
                this.tabRunView.showWeather(this.tabRunView.weather, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
