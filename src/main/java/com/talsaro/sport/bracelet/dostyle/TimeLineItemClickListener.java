/*
 * Opens a detail screen for a tapped row of the run view's list.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.bracelet.heartrate.ActivityHeartRate;

/**
 * 时间轴上每一列的点击事件
 * */
class TimeLineItemClickListener implements AdapterView.OnItemClickListener {
    final DostyleRunView host;

    TimeLineItemClickListener(DostyleRunView host) {
        super();
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Positions count the header as 0, so 3 and 4 are the third and fourth adapter rows. Index
        // 3 opens the sleep quality screen for host.dayTime, 4 the heart rate screen, and any
        // other index does nothing.
        if(index==3){
            Intent intent = new Intent();
            intent.setClass(host.context, SleepQualityActivity.class);
            intent.putExtra("time", host.dayTime);
            host.context.startActivity(intent);
        }else if(index==4){
            BraceletControl band = (BraceletControl) BraceletControlManager.getInstance().getControl();
            ActivityHeartRate.start(host.getContext());
		}
    }

}
