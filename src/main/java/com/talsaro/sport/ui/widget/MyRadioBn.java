/*
 * A radio button that tells its listener only about the change from unchecked to checked, whether
 * a tap or code made the change.
 */
package com.talsaro.sport.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button that a RadioControl groups across any layout: when it turns checked it tells
 * its listener, which unchecks the previous one. Tapping a checked button keeps it checked.
 */
public class MyRadioBn extends RadioButton {
	private MyRadioChangedListener listener;

	public MyRadioBn(Context context) {
		super(context);
	}

	public MyRadioBn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRadioBn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnChangedListener(MyRadioChangedListener l) {
		listener = l;
	}

	@Override
	public void setChecked(boolean checked) {
		// Read before super changes the state. Unchecking, or setting the same state again, stays
		// silent, so a group that unchecks the previous button gets no echo.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed && checked && listener != null) {
			listener.onRadioBnCheckChanged(this, true);
		}
	}
}
