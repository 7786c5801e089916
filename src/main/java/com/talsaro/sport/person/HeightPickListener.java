/*
 * Click handler for the height picker dialog. It closes the dialog, turns the wheel's selected
 * index into a height by adding 140, and stores that value in the activity's height field and its
 * text view.
 */
package com.talsaro.sport.person;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class HeightPickListener implements android.view.View.OnClickListener {

	final BodyInfoActivity activity;
	final Dialog dialog;
	final WheelView wheelView;

	HeightPickListener(BodyInfoActivity activity, Dialog dialog,
			WheelView wheelView) {
		this.activity = activity;
		this.dialog = dialog;
		this.wheelView = wheelView;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// the first wheel item stands for a height of 140
		activity.height = wheelView.getCurrentItem() + 140;
		// Concatenating with an empty string turns the int into text; passing the int alone to
		// setText would make it be read as a resource id.
		activity.heightText.setText("" + activity.height);
	}
}
