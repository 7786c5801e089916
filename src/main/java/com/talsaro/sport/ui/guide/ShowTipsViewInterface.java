/*
 * Single-method callback that a tips view can notify through gotItClicked.
 */
package com.talsaro.sport.ui.guide;

public interface ShowTipsViewInterface {
	public void gotItClicked();
}
