/*
 * Forwards a footer button tap to the adapter's ActionListener, passing the Integer search state
 * stored on the button tag as the action.
 */
package com.talsaro.sport.device.adapter;

import android.view.View;

class SearchButtonListener implements View.OnClickListener{
    final DeviceListAdapter adapter;
    SearchButtonListener(DeviceListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onAction((int)v.getTag());
        }
    }
}
