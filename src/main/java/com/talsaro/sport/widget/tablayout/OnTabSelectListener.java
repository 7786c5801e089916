/*
 * Callbacks for a tab that becomes selected and for a tab tapped again.
 */
package com.talsaro.sport.widget.tablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
