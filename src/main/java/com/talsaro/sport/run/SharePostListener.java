/*
 * Receives the result of a social SDK post for a week report page. Status code 200 counts as
 * success and calls onShareSucceeded; any other code shows the share-failed text. onStart does
 * nothing.
 */
package com.talsaro.sport.run;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.talsaro.rejoice.huawei.R;

class SharePostListener implements SocializeListeners.SnsPostListener {
	final FragmentNewWeekReport report;

	SharePostListener(FragmentNewWeekReport report) {
		this.report = report;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
		if (eCode == 200) {
			report.onShareSucceeded();
		} else {
			report.showToast(report.activity
					.getString(R.string.weekreport_share_fail));
		}
	}

}
