/*
 * Reacts to a wheel scroll by storing the new position as the activity's city index and then
 * asking the activity to rebuild its area list.
 */
package com.talsaro.sport.person;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class AddressWheelListener implements OnWheelChangedListener {
  final AddressActivity activity;

  AddressWheelListener(AddressActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    activity.cityIndex = newValue;
    activity.updateAreas();
  }
}
