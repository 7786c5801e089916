/*
 * Reflects a page's report load result in its share button and in the activity's reportLoaded
 * flag. Both updates are skipped when the fragment is no longer added or has no activity.
 */
package com.talsaro.sport.run;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class ReportNetCallback implements YDNetWorkBase.YDNetCallBack {
	final FragmentNewWeekReport report;

	ReportNetCallback(FragmentNewWeekReport report) {
		this.report = report;
	}

	@Override
	public void onNetFinished(NetResult rlt) {
		if (rlt.ok()) {
			if (report.isAdded() && report.activity != null) {
				report.updateShareButton(true);
				report.activity.setReportLoaded(true); // 已经加载完成
			}

		} else {
			if (report.isAdded() && report.activity != null) {
				report.updateShareButton(false);
				report.activity.setReportLoaded(false); // 没有加载完成
			}
		}
	}
}
