/*
 * MyRadioBn always passes true for checked.
 */
package com.talsaro.sport.ui.widget;

/**
 * Told by a MyRadioBn when it becomes checked.
 */
public interface MyRadioChangedListener {
	void onRadioBnCheckChanged(MyRadioBn bn, boolean checked);
}
