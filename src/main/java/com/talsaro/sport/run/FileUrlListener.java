/*
 * Handles the result of a share-image URL request for a week report page. On success it stores the
 * URL on the fragment and reruns the share route recorded in pendingCount. On failure it toasts
 * the message.
 */
package com.talsaro.sport.run;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.controller.net.ReqFileUrlListener;

class FileUrlListener implements ReqFileUrlListener {
	final FragmentNewWeekReport report;

	FileUrlListener(FragmentNewWeekReport report) {
		this.report = report;
	}

	@Override
	public void onReqFileUrlFinished(NetResult result, String fileUrl,
			String filePath) {
		report.activity.dismissProgress();
		if (result.ok()) {
			report.shareImageUrl = fileUrl;

			// Values 0 to 4 match the menu indices that ReportMenuListener stores. Any other value
			// shares nothing.
			switch (report.pendingCount) {
			case 0:
				report.shareToWechat(true);
				break;
			case 1:
				report.shareToWechat(false);
				break;
			case 2:
				report.shareLocalImage();
				break;
			case 3:
				report.shareWebReport();
				break;
			case 4:
				report.shareToSina();
				break;
			}

		} else {
			report.showToast(result.msg());
		}
	}

}
