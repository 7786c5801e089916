/*
 * Handles the week report summary request for NewWeekHealthActivity. It always dismisses the
 * progress and clears the stored request first. It then builds one page per week on code 0 with a
 * WeekReportDetail, shows the no-data state on code 2, and toasts the message for any other
 * outcome.
 */
package com.talsaro.sport.run;

import com.talsaro.common.base.CancelAble;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.person.domain.WeekReportDetail;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

class WeekHealthCallback implements IYDNetWorkCallback {

	final NewWeekHealthActivity activity;

	WeekHealthCallback(NewWeekHealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T extends JSONCacheAble> void onYDNetWorkCallback(int reltCode,
			String reltMsg, T detail, CancelAble arg3) {
		activity.dismissProgress();
		activity.request = null;

		if (reltCode == 0 && detail != null
				&& detail instanceof WeekReportDetail) {
			WeekReportDetail reportDetail = (WeekReportDetail) detail;
			int weeks = reportDetail.getWeek_cnt();
			activity.buildPages(weeks);
		} else if (reltCode == 2) {
			activity.showNoData();
		} else {
			activity.showToast(reltMsg);
		}
	}
}
