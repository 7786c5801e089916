/*
 * Share callback for one report page: success is forwarded to onShareSucceeded, while cancel and
 * error are ignored.
 */
package com.talsaro.sport.run;

import com.talsaro.openutils.IShareCallback;

class ReportShareCallback implements IShareCallback {

	final FragmentNewWeekReport report;

	ReportShareCallback(FragmentNewWeekReport report) {
		this.report = report;
	}

	@Override
	public void onSuccess() {
		report.onShareSucceeded();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(String reason) {

	}

}
