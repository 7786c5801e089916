/*
 * Turns a share popup choice into a share call on the week report fragment. It then records the
 * choice in pendingCount, so FileUrlListener can repeat the same share once the image URL request
 * finishes.
 */
package com.talsaro.sport.run;

import com.talsaro.sport.widget.SharePopupWindow;

class ReportMenuListener implements SharePopupWindow.OnShareSelectedListener {
	final FragmentNewWeekReport report ;
	
	ReportMenuListener(FragmentNewWeekReport report){
		this.report  = report;
	}


	@Override
	public void onShareSelected(int menuIndex) {
		// Indices outside 0 to 4 do nothing and leave pendingCount unchanged.
		switch (menuIndex) {
		case 0:
			report.shareToWechat(true);
			report.pendingCount = 0;
			break;
		case 1:
			report.shareToWechat(false);
			report.pendingCount = 1;
			break;
		case 2:
			report.shareLocalImage();
			report.pendingCount = 2;
			break;
		case 3:
			report.shareWebReport();
			report.pendingCount = 3;
			break;
		case 4:
			report.shareToSina();
			report.pendingCount = 4;
			break;
		}
	}

}
