/*
 * Records a successful location report by storing TimeUtil.dayBeginningOf(now) under
 * last_report_loc_ts, the key Report.tryReportGaodeLoc reads to decide whether to send again.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;

final class LocationReportCallBack implements YDNetWorkBase.YDNetCallBack {

    final double longitude;

    LocationReportCallBack(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void onNetFinished(NetResult results) {
        // A zero longitude never updates the stored time, so that report does not hold back the
        // next one.
        if ((longitude != 0) && results.ok()) {
            ShadowApp.kvPreferences().edit().
                    putLong("last_report_loc_ts", TimeUtil.dayBeginningOf(System.currentTimeMillis())).apply();
        }
    }
}
