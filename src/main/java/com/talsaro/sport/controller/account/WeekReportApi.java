/*
 * Requests the signed-in user's weekly report or weekly reward for a given weekCnt. Each request
 * sends user_id from AppInstance.uid() and week_cnt through a new YDNetWorkRequest, passes a fresh
 * domain object to execute along with the handler, and returns the CancelAble from execute.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.sport.person.domain.UserWeekReward;
import com.talsaro.sport.person.domain.WeekReportDetail;

public class WeekReportApi {

    /**
     * Both URLs are built once, when the class loads, so a base URL changed later in Configs is
     * not picked up here.
     */
    private static final String WEEK_REPORT_URL = Configs.getApiBaseUrl() + "get_user_week_v2";
    private static final String WEEK_REWARD_URL = Configs.getApiBaseUrl() + "get_user_week_reward";

    public static CancelAble getWeekReport(int weekCnt, IYDNetWorkCallback handler) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("week_cnt", weekCnt);
        return new YDNetWorkRequest().execute(WEEK_REPORT_URL, params, handler, new WeekReportDetail());
    }

    public static CancelAble getWeekReward(int weekCnt, IYDNetWorkCallback handler) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("week_cnt", weekCnt);
        return new YDNetWorkRequest().execute(WEEK_REWARD_URL, params, handler, new UserWeekReward());
    }
}
