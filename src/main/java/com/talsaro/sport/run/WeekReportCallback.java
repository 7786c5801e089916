/*
 * Handles one report page's week data request. It clears weekDataCall, then binds the detail on
 * code 0 with a WeekReportDetail, shows no data on code 2, and shows the load-failed state
 * otherwise. Any exception thrown there is swallowed.
 */
package com.talsaro.sport.run;

import com.talsaro.common.base.CancelAble;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.person.domain.WeekReportDetail;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

class WeekReportCallback implements IYDNetWorkCallback {

	final FragmentNewWeekReport report;
	WeekReportCallback(FragmentNewWeekReport report){
		this.report = report;
	}
	
	@Override
	public <T extends JSONCacheAble> void onYDNetWorkCallback(int reltCode,
			String errMsg, T detail, CancelAble arg3) {
		try {
			report.weekDataCall = null;
			
			if (reltCode == 0 && detail != null
					&& detail instanceof WeekReportDetail) {
				report.reportDetail = (WeekReportDetail) detail;			
				report.bindReport();
			}else if(reltCode == 2){
				report.showNoData();
			}else {
				report.showLoadFailed();
			}
			
		} catch (Throwable e) {
		}
	}

}
