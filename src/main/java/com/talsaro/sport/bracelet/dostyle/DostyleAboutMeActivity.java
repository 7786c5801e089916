/*
 * Shows the device's name, version, manufacturer and id as stored in Configs. On creation it asks
 * BraceletManager for device info, fills the four views at once and queues AboutMeRunnable on the
 * UI thread 3000 ms later.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.os.Bundle;
import android.widget.TextView;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class DostyleAboutMeActivity extends ActivitySportBase {
	
	protected TextView deviceNameView = null;//设备名
	protected TextView deviceVersionView = null;//设备版本
	protected TextView deviceProduceView = null;//设备厂商
	protected TextView deviceIdView = null;//设备id
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dostyle_me_layout);
		bindViews();
		initData();
	}
	
	private void bindViews(){
		deviceNameView = (TextView)findViewById(R.id.about_me_device_name);
		deviceVersionView = (TextView)findViewById(R.id.about_me_device_version);
		deviceProduceView = (TextView)findViewById(R.id.about_me_device_produce);
		deviceIdView = (TextView)findViewById(R.id.about_me_device_id);
		
	}

	/**
	 * bindViews must have run first, since showDeviceInfo writes to all four views. The request is
	 * sent before the views are filled, so they first show whatever Configs already holds.
	 */
	public void initData(){
		BraceletManager.getInstance().requestDeviceInfo();
		showDeviceInfo();
		scheduleInfoRefresh();
	}
	
	public void showDeviceInfo(){
		deviceNameView.setText(Configs.getInstance().getDeviceName());
		deviceVersionView.setText(Configs.getInstance().getDeviceRom());
		deviceProduceView.setText(Configs.getInstance().getDeviceProcuce());
		deviceIdView.setText(Configs.getInstance().getBraceletDeviceId());
	}
	
	public void scheduleInfoRefresh(){
		HandlerUtil.runOnUiThreadDelay(new AboutMeRunnable(this), 3000);
	}
}
