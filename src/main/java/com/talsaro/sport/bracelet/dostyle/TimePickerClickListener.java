/*
 * Handles the sleep time dialog's cancel and OK texts, told apart by view identity; each dismisses
 * the dialog when one exists.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

class TimePickerClickListener implements View.OnClickListener{
	
	final DostyleSetting host;
	
	TimePickerClickListener(DostyleSetting host){
		this.host=host;
	}

	@Override
	public void onClick(View v) {
		if (v == host.sleepCancelText) {
			if (host.sleepDialog != null) {
				host.sleepDialog.dismiss();
			}
			host.cancelSleep();
		}
		if (v == host.sleepOkText) {
			if (host.sleepDialog != null) {
				host.sleepDialog.dismiss();
			}

			int hour = host.hourWheel.getCurrentItem();
			// Wheel positions are read as hours and minutes, e.g. positions 1 and 30 give 90
			// minutes.
			host.sleepMinutes = (hour * 60 + host.minuteWheel.getCurrentItem());
			host.setSleepMinutes(host.sleepMinutes);
		}
	}
}
