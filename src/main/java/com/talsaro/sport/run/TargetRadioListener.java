/*
 * Maps the preset radio buttons to seek bar positions: low 45, medium 75, any other id 125.
 * TargetActivity saves these as 5000, 8000 and 13000.
 */
package com.talsaro.sport.run;

import android.widget.RadioGroup;

class TargetRadioListener implements RadioGroup.OnCheckedChangeListener {
	final TargetActivity activity;

	TargetRadioListener(TargetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.radioLow.getId()) {
			activity.seekBar.setProgress(45);
		}else if (checkedId == activity.radioMedium.getId()) {
			activity.seekBar.setProgress(75);
		}else {
			activity.seekBar.setProgress(125);
		}
	}

}
