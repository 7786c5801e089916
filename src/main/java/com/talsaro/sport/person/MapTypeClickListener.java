/*
 * Applies the map provider picked in a list dialog by comparing the chosen label with the two map
 * name strings, then refreshes the settings row.
 */
package com.talsaro.sport.person;

import android.content.DialogInterface;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.SportUserConfig;

class MapTypeClickListener implements DialogInterface.OnClickListener {
  final ActivitySetting setting;
  final String[] names;

  MapTypeClickListener(ActivitySetting setting, String[] names) {
    this.setting = setting;
    this.names = names;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // map type 1: Baidu, 0: Gaode
    if (names[which].equalsIgnoreCase(setting.getString(R.string.setting_activity_baidu_map))) {
      // Matching is by label text, ignoring case, so the order of names in the dialog does not
      // matter. A label that matches neither leaves the map type unchanged.
      SportUserConfig.getInstance().setMapType(1);
    }
    if (names[which].equalsIgnoreCase(setting.getString(R.string.setting_activity_gaode_map))) {
      SportUserConfig.getInstance().setMapType(0);
    }
    // The row is refreshed even when no label matched.
    setting.refreshMapTypeItem();
  }
}
